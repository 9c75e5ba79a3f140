package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The SMS app's shared state: which threads belong to blacklisted numbers (marked in the
 * conversation list), and who is told when the SMS and MMS stores change (SmsChangeListener).
 */
public class SmsAppConfig {
	private static SmsAppConfig instance;

	private final Context context;
	private final HashSet<Long> blockedThreads = new HashSet<Long>();
	private final ArrayList<SmsChangeListener> listeners = new ArrayList<SmsChangeListener>();
	private ContentObserver observer;

	private SmsAppConfig(Context context) {
		this.context = context;
	}

	public static synchronized SmsAppConfig getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new SmsAppConfig(app);
		}
		return instance;
	}

	/** Starts watching the SMS and MMS stores for this process. */
	public static void attach(Context context) {
		getInstance(context).watch();
	}

	private synchronized void watch() {
		if (observer != null) {
			return;
		}
		observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				notifyListeners(-1, true);
			}
		};
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
		context.getContentResolver().registerContentObserver(Uri.parse("content://mms"), true, observer);
	}

	public synchronized void addListener(SmsChangeListener listener) {
		watch();
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(SmsChangeListener listener) {
		listeners.remove(listener);
	}

	private void notifyListeners(long threadId, boolean clearCache) {
		ArrayList<SmsChangeListener> copy;
		synchronized (this) {
			copy = new ArrayList<SmsChangeListener>(listeners);
		}
		for (SmsChangeListener l : copy) {
			l.onSmsChanged(threadId, clearCache);
		}
	}

	public synchronized boolean containsThread(long threadId) {
		return blockedThreads.contains(threadId);
	}

	synchronized void setThreadBlocked(long threadId, boolean blocked) {
		if (blocked) {
			blockedThreads.add(threadId);
		} else {
			blockedThreads.remove(threadId);
		}
	}
}
