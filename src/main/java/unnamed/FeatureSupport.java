package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the storage scans can run here: the external storage is mounted and the clean engine
 * library loads. init checks it once per process.
 */
public class FeatureSupport {
    private static boolean supported;
    private static boolean checked;

    public static synchronized void init(Context context) {
        if (checked) {
            return;
        }
        checked = true;
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean engine;
        try {
            com.belvatro.safe.optimize.OptimizeInterface.getInstance();
            engine = true;
        } catch (Throwable e) {
            engine = false;
        }
        supported = mounted && engine;
    }

    public static synchronized boolean isSupported() {
        if (!checked) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        return supported;
    }
}
