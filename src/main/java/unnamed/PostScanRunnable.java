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
    private final MemAccActivity activity;

    public PostScanRunnable(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MemAccActivity.getItems(activity).isEmpty() || !AppState.isSupported()
                || AccessibiltyManager.getAccessibiltyManager(activity.getApplicationContext()).getServicesStatus()) {
            return;
        }
        MemAccActivity.getHandler(activity).post(new Runnable() {
            public void run() {
                if (MemAccActivity.isActivityDestroyed(activity)) {
                    return;
                }
                MemAccActivity.getTipText(activity).setText(R.string.mem_acc_force_tip);
                MemAccActivity.getTipLayout(activity).setVisibility(View.VISIBLE);
            }
        });
    }
}
