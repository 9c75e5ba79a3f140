package unnamed;

import android.content.Context;

/** Whether the cloud keyword filter list is due for a refresh (once a day). */
public class ConfigChecker {
	static final String PREFS = "filter_config";

	public boolean needsUpdate(Context context) {
		long last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("updated", 0);
		return System.currentTimeMillis() - last > 24L * 3600L * 1000L;
	}
}
