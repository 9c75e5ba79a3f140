package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.content.IntentFilter;

import com.belvatro.safe.memoryaccelerate.MemoryUtil;

/**
 * The forced acceleration's run: how many apps were stopped, the battery time that saves, the
 * memory in use before (in percent), and an acceleration asked to start once the scan is shown.
 */
public class AppLaunchState {
    public static int killedCount;
    public static String savedTime = "0分钟";
    public static float initialValue;
    public static boolean pendingAccelerate;

    /**
     * Takes what the screen was started with: the accessibility service's result (ClearedCount,
     * SavedTime); a finished flow also closes the service's overlay.
     */
    public static void update(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("ClearedCount")) {
            killedCount = intent.getIntExtra("ClearedCount", 0);
        }
        if (intent.getStringExtra("SavedTime") != null) {
            savedTime = intent.getStringExtra("SavedTime");
        }
        if (intent.getBooleanExtra("finish", false)) {
            MemoryUtil.setForceFlowState(activity, MemoryUtil.ForceFlowState.JUST_CLOSE_VIEW.ordinal());
        }
    }

    /**
     * The battery time that ending some of the running apps saves: their share of a day's
     * battery at the present level (as the accessibility service reckons it).
     */
    public static String savedTimeFor(Context context, int cleared, int running) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            level = 100;
            scale = 100;
        }
        int minutes = (1440 * level / scale) * cleared / Math.max(1, running);
        return minutes / 60 > 0 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes % 60 + "分钟";
    }
}
