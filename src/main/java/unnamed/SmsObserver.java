package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.belvatro.safe.service.SafeManagerService;

/**
 * New rows in the SMS store. The newest sender and time are noted, and where the platform did not
 * let the receiver abort a blocked SMS (this app is not the SMS app), the copy the SMS app wrote
 * to the inbox is deleted: a received SMS from the number just blocked, at most a minute old.
 */
public class SmsObserver extends ContentObserver {
	private final SafeManagerService service;

	public SmsObserver(SafeManagerService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			cursor = service.getContentResolver().query(Uri.parse("content://sms"),
					new String[] { "_id", "address", "date", "type" }, "_id>?",
					new String[] { String.valueOf(service.lastSmsId) }, "_id ASC");
			if (cursor == null) {
				return;
			}
			String blocked = AppPrefs.getLastBlockedNumber(service);
			long now = System.currentTimeMillis();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String address = cursor.getString(1);
				long date = cursor.getLong(2);
				service.lastSmsId = Math.max(service.lastSmsId, id);
				if (cursor.getInt(3) != 1) {
					continue;
				}
				SafeManagerService.setLastMessageNumber(service, address);
				SafeManagerService.setLastSmsTime(service, date);
				if (blocked != null && blocked.length() > 0 && address != null
						&& blocked.equals(PhoneNumberHelper.normalize(address)) && now - date < 60000L) {
					service.getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
