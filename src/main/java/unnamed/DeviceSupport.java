package unnamed;

import android.content.Context;
import android.os.Build;

/** The phone model the app runs on, and whether the home key was pressed during a forced clean. */
public class DeviceSupport {
    public static boolean homeKeyPressed;
    private static String device = Build.MANUFACTURER + " " + Build.MODEL;
    private static boolean monkey;

    public static void init(Context c, boolean underTest) {
        device = Build.MANUFACTURER + " " + Build.MODEL;
        monkey = underTest;
    }

    public static String getDevice() { return device; }
}
