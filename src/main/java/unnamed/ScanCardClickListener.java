package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's result card: the running apps it found, each to keep or hand over. */
public class ScanCardClickListener implements View.OnClickListener {
    private final MFScanActivity activity;

    public ScanCardClickListener(MFScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MFProcessActivity.class));
    }
}
