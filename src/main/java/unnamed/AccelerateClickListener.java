package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

/**
 * The auto-accelerate row: with the accessibility service off its settings open (back here the
 * row turns on); with it on, the setting is switched.
 */
public class AccelerateClickListener implements View.OnClickListener {
    private final MemoryAccelerateSetActivity activity;

    public AccelerateClickListener(MemoryAccelerateSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AccessibiltyManager.getAccessibiltyManager(activity.getApplicationContext()).getServicesStatus()) {
            MemoryAccelerateSetActivity.setAwaiting(activity, true);
            IntentUtil.startActivity(activity, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            return;
        }
        AppPrefs.setAutoAccelerateEnabled(activity, !AppPrefs.isAutoAccelerateEnabled(activity));
        MemoryAccelerateSetActivity.refreshFrom(activity);
    }
}
