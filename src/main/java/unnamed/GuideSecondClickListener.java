package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

/**
 * The forced acceleration guide's second choice: its scan, where the accessibility service is on;
 * else the acceleration in force-stop mode, which first has the service turned on.
 */
public class GuideSecondClickListener implements View.OnClickListener {
    private final MemoryAccelerateGuideActivity activity;

    public GuideSecondClickListener(MemoryAccelerateGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setGuideShown(activity, true);
        Intent intent;
        if (AccessibiltyManager.getAccessibiltyManager(activity.getApplicationContext()).getServicesStatus()) {
            intent = new Intent(activity, MFScanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            AppPrefs.setForceScanRequested(activity, true);
            intent = new Intent(activity, MemAccActivity.class);
            intent.putExtra("open_force_stop", true);
        }
        ToastUtil.startActivitySafely(activity, intent);
        activity.finish();
    }
}
