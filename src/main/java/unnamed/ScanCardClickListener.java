package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's result card: the running apps it found, each to keep or hand over. */
public class ScanCardClickListener implements View.OnClickListener {
    private final MFScanActivity a;

    public ScanCardClickListener(MFScanActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.startActivity(new Intent(a, MFProcessActivity.class));
    }
}
