package unnamed;

import android.content.Context;

/**
 * Fetches the cloud keyword filter list (a1.php?a=filterconf, comma separated) and adds the new
 * keywords to the blocked keyword list.
 */
public class ConfigCheckWorker implements Runnable {
	private final ConfigChecker checker;
	private final Context context;

	public ConfigCheckWorker(ConfigChecker checker, Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public void run() {
		String reply = PushUtil.request("filterconf");
		if (reply == null) {
			return;
		}
		for (String word : reply.split(",")) {
			CodeActions.applyRule(context, word);
		}
		context.getSharedPreferences(ConfigChecker.PREFS, Context.MODE_PRIVATE).edit()
				.putLong("updated", System.currentTimeMillis()).apply();
	}
}
