package unnamed;

import android.os.Build;

/** Facts about the device. */
public class DeviceInfo {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
