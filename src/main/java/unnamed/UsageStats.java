package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** How often and when each app was last brought to the front, kept per package. */
public class UsageStats {
	private final SharedPreferences prefs;

	private UsageStats(Context context) {
		prefs = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
	}

	public static UsageStats getInstance(Context context) {
		return new UsageStats(context);
	}

	/** Adds count uses of the package and stores its last use time. */
	public void record(String packageName, String lastTime, String count) {
		int uses = prefs.getInt(packageName + ".count", 0);
		try {
			uses += Integer.parseInt(count);
		} catch (NumberFormatException e) {
			uses++;
		}
		prefs.edit().putInt(packageName + ".count", uses).putString(packageName + ".time", lastTime).apply();
	}
}
