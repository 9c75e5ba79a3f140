package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.belvatro.safe.harassfilter.RecentUnknownCalls;

import java.util.ArrayList;
import java.util.HashSet;

/** Reads the recent calls of numbers that are no contacts, newest first, one row per number. */
public class LoadCallsTask extends Thread {
	private final RecentUnknownCalls activity;

	public LoadCallsTask(RecentUnknownCalls activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList calls = RecentUnknownCalls.getCallList(activity);
		HashSet<String> seen = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, RecentUnknownCalls.CALL_LOG_PROJECTION,
					null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				String name = cursor.getString(5);
				if (number == null || number.length() == 0 || (name != null && name.length() > 0)
						|| !seen.add(PhoneNumberHelper.normalize(number)) || CodeActions.isContact(activity, number)) {
					continue;
				}
				CallLogEntry entry = new CallLogEntry();
				entry.number = number;
				entry.name = name;
				entry.date = cursor.getLong(2);
				entry.type = cursor.getInt(4);
				synchronized (calls) {
					calls.add(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		RecentUnknownCalls.getHandler(activity).sendEmptyMessage(RecentCallsHandler.MSG_CALLS_LOADED);
	}
}
