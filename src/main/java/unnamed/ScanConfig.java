package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the free scan that runs while the phone charges: whether it is on (it is unless
 * switched off) and stopping the scan under way when charging ends.
 */
public class ScanConfig {
    private static ScanConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ScanConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("freescan", Context.MODE_PRIVATE);
    }

    public static synchronized ScanConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ScanConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    /** Charging ended: the free scan under way stops. */
    public void stop() {
        ScanController.getInstance(context).setStopped(true);
    }
}
