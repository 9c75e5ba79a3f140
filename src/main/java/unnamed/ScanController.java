package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.freescan.FreeScanInterupterException;
import com.belvatro.safe.freescan.SerializableObject;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTask;
import com.belvatro.sdks.AgjScanEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the free scan while the phone charges: the installed apps are checked against the virus
 * library one by one until the scan ends or charging stops (an app the library does not know keeps
 * the verdict it has, such as the cloud's from its install scan). A scan that ran to its end throttles
 * the next one for 24 hours; free scan results of other kinds are kept by key in files.
 */
public class ScanController {
    private static ScanController instance;
    private final Context context;
    private volatile boolean stopped;

    private ScanController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScanController getInstance(Context context) {
        if (instance == null) {
            instance = new ScanController(context);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return SafeApplication.getInstance().getSharedPreferences("freescan", Context.MODE_PRIVATE);
    }

    /** True when the last free scan ran to its end (rather than being stopped). */
    public static boolean isThrottled() {
        return SafeApplication.getInstance() != null && prefs().getBoolean("complete", false);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    private void checkStopped() throws FreeScanInterupterException {
        if (stopped) {
            throw new FreeScanInterupterException("charging stopped");
        }
    }

    /** Scans the installed apps; returns true when the scan ran to its end. */
    public boolean runFreeScan() {
        stopped = false;
        prefs().edit().putBoolean("complete", false).putLong("time", System.currentTimeMillis()).commit();
        TrojansCenter center = TrojansCenter.getInstance(context);
        center.lockNotify();
        try {
            AgjScanEngine.initLib();
            List<AppInfo> apps = TrojanBgTask.listInstalledApps(context);
            for (AppInfo app : apps) {
                checkStopped();
                if (!TrojanBgTask.scanApp(context, app)) {
                    continue;
                }
                if (app.isUnSafe()) {
                    center.addResult(app);
                } else {
                    center.updateResult(app);
                }
            }
            checkStopped();
            prefs().edit().putBoolean("complete", true).commit();
            ScanLog.log("free scan done: " + apps.size() + " apps");
            return true;
        } catch (FreeScanInterupterException e) {
            ScanLog.log("free scan stopped: " + e.getMessage());
            return false;
        } finally {
            center.unLockNotify();
        }
    }

    /** Keeps a free scan result list under key. */
    public static void save(String key, ArrayList list) {
        File dir = new File(SafeApplication.getInstance().getFilesDir(), "freescan");
        dir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            try {
                out.writeObject(new SerializableObject(key, list));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            ScanLog.log("save " + key + " failed: " + e);
        }
    }
}
