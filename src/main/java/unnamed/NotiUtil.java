package unnamed;

import android.content.Context;

/** Whether the notification-manager guide has been offered. */
public class NotiUtil {
	private static final String PREFS = "noti_guide";

	public static boolean isGuideShown(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("shown", false);
	}

	public static void markGuideShown(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shown", true).apply();
	}
}
