package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** The guide under way while the user is in the accessibility settings (GuideStateChecker's guide_state: 2 the notification manager's). */
public class PrefsUtil {
    public static void setAccessibilityGuide(Context c, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("guide_state", on ? 2 : 0).apply();
    }
}
