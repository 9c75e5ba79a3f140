package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belvatro.safe.optimize.CleanCacheManagerService;
import com.belvatro.safe.optimize.monitoring.CleanMonitoringInterface;
import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

/**
 * Background junk count: starts the junk monitor (monitor engine) on the storage, and hands each
 * round's finds to CleanCacheManagerService to merge (key_type 1), which then has the total sent
 * for the notification (key_type 2).
 */
public class CleanMonitorManager implements GarbageCleanCallback {
    /** Rounds of the monitor: at most every 30 minutes. */
    public static final long TRIGGER_MAX_MS = 30L * 60 * 1000;
    public static final long TRIGGER_MIN_MS = 5L * 60 * 1000;

    private static CleanMonitorManager instance;
    private final Context context;

    private CleanMonitorManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CleanMonitorManager start(Context context) {
        if (instance == null) {
            instance = new CleanMonitorManager(context);
        }
        CleanMonitoringInterface monitor = CleanMonitoringInterface.getmInstance();
        monitor.setCleanMonitorNativeCallback(instance);
        monitor.garbage_monitor_start("/data/app", context.getApplicationInfo().dataDir,
                Environment.getExternalStorageDirectory().getAbsolutePath(), TRIGGER_MAX_MS, TRIGGER_MIN_MS);
        return instance;
    }

    /** The junk found since the last reset. */
    public static GarbageDataResult[] getCleanMonitorData() {
        return CleanMonitoringInterface.getmInstance().get_current_garbage_data_result();
    }

    /** A full clean scan has run: what the monitor found so far is no longer news. */
    public static void resetData() {
        CleanMonitoringInterface.getmInstance().clean_all_garbage_data_result();
        if (instance != null) {
            CacheManager.getInstance().clear(instance.context);
        }
    }

    @Override
    public void onCleanResult(GarbageDataResult[] result, long cleanTime) {
        Intent intent = new Intent(context, CleanCacheManagerService.class);
        intent.putExtra("key_type", 1);
        intent.putExtra("key_data", result);
        intent.putExtra("key_time", cleanTime);
        context.startService(intent);
    }
}
