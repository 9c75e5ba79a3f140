package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.ConversationListActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


/** The unread-SMS indicator in the status bar, shown by NotifyUnReadSmsService. */
public class UnreadNotifier {
	private static final int ID = 2001;
	private static final String CHANNEL = "unread_sms";
	private static UnreadNotifier instance;

	private final Context context;
	private boolean active;
	private long since;

	private UnreadNotifier(Context context) {
		this.context = context;
	}

	public static synchronized UnreadNotifier getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new UnreadNotifier(app);
		}
		return instance;
	}

	public boolean isActive() {
		return active;
	}

	/** Shows the indicator with the current unread count. */
	public void show() {
		active = true;
		since = System.currentTimeMillis();
		post();
	}

	/** Shows the new unread count. */
	public void update() {
		if (active) {
			post();
		}
	}

	/** Dates the indicator from the newest message again. */
	public void reset() {
		since = System.currentTimeMillis();
		if (active) {
			post();
		}
	}

	public void hide() {
		active = false;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
	}

	private void post() {
		int count = CodeActions.count(context, SmsInboxContract.CONTENT_URI, "read=0", null);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "未读短信", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, ConversationListActivity.class);
		intent.putExtra("from_notify", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.harass_menu_icon).setContentTitle(count + "条未读短信").setWhen(since)
				.setContentIntent(PendingIntent.getActivity(context, ID, intent, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		nm.notify(ID, builder.build());
	}
}
