package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's "more" icon: the running apps it found, where apps are kept or handed over. */
public class ScanMenuListener implements View.OnClickListener {
    private final MFScanActivity activity;

    public ScanMenuListener(MFScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MFProcessActivity.class));
    }
}
