package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.ConversationListActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;


/** The new-SMS notification of this app as the SMS app, naming the SIM on dual-SIM phones. */
public class NotifyManager {
	private static final String CHANNEL = "new_sms";
	private final Context context;

	NotifyManager(Context context) {
		this.context = context;
	}

	/** Notifies of the SMS with this id; sound plays only with alert set. */
	public void notify(Context context, String smsId, int simId, boolean alert) {
		String title = "新短信";
		String text = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/" + smsId),
					new String[] { "address", "body" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String name = CursorUtils.lookup(context, cursor.getString(0));
				title = name != null ? name : cursor.getString(0);
				text = cursor.getString(1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (simId >= 0) {
			title = "卡" + (simId + 1) + " " + title;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channel = alert ? CHANNEL : CHANNEL + "_silent";
			nm.createNotificationChannel(new NotificationChannel(channel, "新短信",
					alert ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, channel);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, ConversationListActivity.class);
		intent.putExtra("from_notify", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.harass_menu_icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		nm.notify(smsId.hashCode(), builder.build());
	}
}
