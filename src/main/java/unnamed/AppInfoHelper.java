package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** Opens system settings screens for the older tool screens. */
public class AppInfoHelper {
    /** GPS can't be switched by an app: the location settings open instead. */
    public static void openLocationSettings(Activity a) {
        try {
            a.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
