package unnamed;

import android.database.Cursor;

import com.belvatro.safe.harassfilter.RecentUnknownCalls;

import java.util.ArrayList;

/** Finds which of the listed numbers already carry a label. */
public class LoadUnknownTask extends Thread {
	private final RecentUnknownCalls activity;

	public LoadUnknownTask(RecentUnknownCalls activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList calls = new ArrayList(RecentUnknownCalls.getCallList(activity));
		ArrayList marked = RecentUnknownCalls.getMarkedNumbers(activity);
		for (Object o : calls) {
			String number = NumberNormalizer.normalize(((CallLogEntry) o).number);
			Cursor cursor = activity.getContentResolver().query(NumbersContent.CONTENT_URI, new String[] { "_id" },
					"number=? AND label>0", new String[] { number }, null);
			if (cursor != null) {
				if (cursor.getCount() > 0 && !marked.contains(number)) {
					marked.add(number);
				}
				cursor.close();
			}
		}
		RecentUnknownCalls.getHandler(activity).sendEmptyMessage(RecentCallsHandler.MSG_MARKS_LOADED);
	}
}
