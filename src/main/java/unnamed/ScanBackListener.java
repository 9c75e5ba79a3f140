package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's back button: the screen closes. */
public class ScanBackListener implements View.OnClickListener {
    private final MFScanActivity activity;

    public ScanBackListener(MFScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
