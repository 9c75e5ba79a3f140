package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's button: accelerate the chosen apps, or leave when nothing is left. */
public class ScanActionClickListener implements View.OnClickListener {
    private final MFScanActivity activity;

    public ScanActionClickListener(MFScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MFScanActivity.callActionClicked(activity);
    }
}
