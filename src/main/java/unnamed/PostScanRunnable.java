package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

/**
 * After the scan: where apps were found and the forced acceleration could end more of them but
 * its accessibility service is off, the tip offering it shows.
 */
public class PostScanRunnable implements Runnable {
    private final MemAccActivity a;

    public PostScanRunnable(MemAccActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        if (MemAccActivity.getItems(a).isEmpty() || !AppState.isSupported()
                || AccessibiltyManager.getAccessibiltyManager(a.getApplicationContext()).getServicesStatus()) {
            return;
        }
        MemAccActivity.getHandler(a).post(new Runnable() {
            public void run() {
                if (MemAccActivity.isActivityDestroyed(a)) {
                    return;
                }
                MemAccActivity.getTipText(a).setText(R.string.mem_acc_force_tip);
                MemAccActivity.getTipLayout(a).setVisibility(View.VISIBLE);
            }
        });
    }
}
