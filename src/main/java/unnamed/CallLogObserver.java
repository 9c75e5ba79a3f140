package unnamed;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

import com.belvatro.safe.service.SafeManagerService;

import java.util.ArrayList;

/**
 * Call log changes: the missed-call flag and its alert are brought up to date, and the calls of
 * private contacts leave the phone's call log for the private one (the private space's vipcalllog).
 */
public class CallLogObserver extends ContentObserver {
	private final SafeManagerService service;

	public CallLogObserver(SafeManagerService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		movePrivateCalls();
		SafeManagerService.doLoadMissedCallFlag(service);
		SafeManagerService.doUpdateRingPlayer(service);
	}

	private void movePrivateCalls() {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor c = null;
		try {
			c = service.getContentResolver().query(CallLog.Calls.CONTENT_URI, SafeManagerService.CALL_LOG_PROJECTION, null, null, null);
			while (c != null && c.moveToNext()) {
				if (CodeActions.getPrivateContactMode(service, c.getString(1), false) > 0) {
					ContentValues v = new ContentValues();
					v.put("_id", c.getLong(0));
					v.put("number", c.getString(1));
					v.put("date", c.getLong(2));
					v.put("duration", c.getLong(3));
					v.put("type", c.getInt(4));
					v.put("new", c.getInt(5));
					v.put("name", c.getString(6));
					rows.add(v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		for (ContentValues v : rows) {
			String[] id = { String.valueOf(v.getAsLong("_id")) };
			v.remove("_id");
			// deleted first: the change it announces finds the row gone and does not move it twice
			if (service.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", id) > 0) {
				service.getContentResolver().insert(VipCallLogUris.CONTENT_URI, v);
			}
		}
	}
}
