package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;


/** Moves an SMS the cloud found to be spam from the inbox to the intercept log (reason 19). */
public class RelayMsgThread extends Thread {
	private final String number;
	private final String body;
	private final int simId;

	public RelayMsgThread(String number, String body, int simId) {
		this.number = number;
		this.body = body;
		this.simId = simId;
	}

	@Override
	public void run() {
		Context context = PushUtil.appContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id" },
					"address=? AND body=?", new String[] { number, body }, null);
			while (cursor != null && cursor.moveToNext()) {
				context.getContentResolver().delete(Uri.parse("content://sms/" + cursor.getLong(0)), null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		CodeActions.logBlockedSms(context, number, body, System.currentTimeMillis(), simId, 19);
		context.sendBroadcast(new Intent("com.belvatro.safe.msg.intercept"));
		ActionDispatcher.notifyBlockedSms(context);
	}
}
