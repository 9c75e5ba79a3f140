package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * Reports the numbers labelled since the last report (net = 0) to the cloud
 * (a1.php?a=numlabel&number=..&label=..) and marks them reported; the cloud counts how many users
 * gave a number each label.
 */
public class SaveNumbersTask extends Thread {
	private final Context context;

	public SaveNumbersTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		HashMap<String, String> labels = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(LabelsContent.CONTENT_URI, new String[] { "_id", "name" },
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				labels.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		cursor = context.getContentResolver().query(NumbersContent.CONTENT_URI, new String[] { "_id", "number", "label" },
				"net=0 AND label>0", null, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String label = labels.get(cursor.getString(2));
				if (label == null || PushUtil.request("numlabel", "number", cursor.getString(1), "label", label) == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("net", 1);
				context.getContentResolver().update(NumbersContent.CONTENT_URI, values, "_id=?",
						new String[] { cursor.getString(0) });
			}
		} finally {
			cursor.close();
		}
	}
}
