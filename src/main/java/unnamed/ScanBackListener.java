package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's back button: the screen closes. */
public class ScanBackListener implements View.OnClickListener {
    private final MFScanActivity a;

    public ScanBackListener(MFScanActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}
