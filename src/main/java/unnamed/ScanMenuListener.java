package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/** The acceleration scan's "more" icon: the running apps it found, where apps are kept or handed over. */
public class ScanMenuListener implements View.OnClickListener {
    private final MFScanActivity a;

    public ScanMenuListener(MFScanActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.startActivity(new Intent(a, MFProcessActivity.class));
    }
}
