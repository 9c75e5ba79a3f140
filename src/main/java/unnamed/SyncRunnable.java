package unnamed;

import android.content.Context;

/** With settings sync on: the data-usage monitor's state goes out to whoever follows it. */
public class SyncRunnable implements Runnable {
	private final Context context;

	public SyncRunnable(Context context) {
		this.context = context.getApplicationContext();
	}

	public void run() {
		ActionDispatcher.syncMonitorState(context, AppPrefs.isFlowMonitorEnabled(context), null);
	}
}
