package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Starts a screen; where nothing handles the intent nothing happens. */
public class IntentUtil {
    public static boolean startActivity(Context c, Intent intent) {
        try {
            c.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
