package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The apps that used much more data than usual (HighFlowProvider): state 0 reported and not yet
 * looked at, 1 in the high-use list, 2 on the white list (never reported again).
 */
public class HighFlowManager {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.providers.hight_flow_provider/highflow");
	public static final int STATE_NEW = 0;
	public static final int STATE_LISTED = 1;
	public static final int STATE_WHITE = 2;
	private final Context context;

	private HighFlowManager(Context context) {
		this.context = context;
	}

	public static HighFlowManager getInstance(Context context) {
		return new HighFlowManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public void setPackageState(String pkg, int state) {
		ContentValues v = new ContentValues();
		v.put("state", state);
		context.getContentResolver().update(CONTENT_URI, v, "name=?", new String[] { pkg });
	}

	/** The app's state, or -1 when it was never reported. */
	public int getState(String pkg) {
		Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] { "state" }, "name=?", new String[] { pkg }, null);
		int state = c != null && c.moveToFirst() ? c.getInt(0) : -1;
		if (c != null) c.close();
		return state;
	}

	/**
	 * Records that the app used flow bytes today; true when it is to be reported now (it is not on
	 * the white list and was not reported since time).
	 */
	public boolean report(String pkg, String label, long flow, long since) {
		ContentValues v = new ContentValues();
		v.put("label", label);
		v.put("flow", flow);
		Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] { "state", "time" }, "name=?", new String[] { pkg }, null);
		try {
			if (c == null || !c.moveToFirst()) {
				v.put("name", pkg);
				v.put("state", STATE_NEW);
				v.put("time", System.currentTimeMillis());
				context.getContentResolver().insert(CONTENT_URI, v);
				return true;
			}
			if (c.getInt(0) == STATE_WHITE) return false;
			boolean due = c.getLong(1) < since;
			if (due) v.put("time", System.currentTimeMillis());
			context.getContentResolver().update(CONTENT_URI, v, "name=?", new String[] { pkg });
			return due;
		} finally {
			if (c != null) c.close();
		}
	}

	/** The apps in one of the states, newest report first: each {package, label, bytes, state}. */
	public ArrayList query(boolean whiteList) {
		ArrayList list = new ArrayList();
		Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] { "name", "label", "flow", "state" },
				whiteList ? "state=2" : "state<>2", null, "time DESC");
		while (c != null && c.moveToNext()) {
			list.add(new Object[] { c.getString(0), c.getString(1), c.getLong(2), c.getInt(3) });
		}
		if (c != null) c.close();
		return list;
	}
}
