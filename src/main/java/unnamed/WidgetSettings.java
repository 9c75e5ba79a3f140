package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import com.belvatro.safe.R;

/**
 * How the app's notifications alert: vibration and the notification light, each a setting; the
 * notification action "type 4" shows a notification with the current choice.
 */
public class WidgetSettings {
	private static final String PREFS = "notify_settings";
	private static final String CHANNEL = "notify_preview";

	public static boolean isVibrateOn(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("vibrate", true);
	}

	public static boolean isLightOn(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("light", true);
	}

	/** Posts notification number id with the given alerts. */
	public static void applyNotification(Context context, Object device, boolean vibrate, boolean light, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = CHANNEL + (vibrate ? "_vibrate" : "") + (light ? "_light" : "");
			NotificationChannel channel = new NotificationChannel(channelId, "通知效果", NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(vibrate);
			channel.enableLights(light);
			nm.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
			int defaults = Notification.DEFAULT_SOUND;
			if (vibrate) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			if (light) {
				defaults |= Notification.DEFAULT_LIGHTS;
			}
			builder.setDefaults(defaults);
		}
		builder.setSmallIcon(R.drawable.notify_small_icon).setContentTitle("安全卫士").setContentText("通知提醒效果").setAutoCancel(true);
		nm.notify(3000 + id, builder.build());
	}
}
