package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvatro.safe.R;
import android.app.AppGlobals;
import com.belvatro.safe.optimize.SystemOptimize;

/**
 * The junk notification: on action_agj_safe_get_noti_data with a size above 0 (and the junk
 * reminder on), tells how much junk there is; a tap opens the clean page as from the notification.
 * reset() takes it away.
 */
public class OptimizeNotifier extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = 0x636c6e;
    private static final String CHANNEL = "clean_monitor";

    @Override
    public void onReceive(Context context, Intent intent) {
        long size = intent.getLongExtra("clean_monitor_data_noti_size", 0);
        if (size <= 0 || !AppPrefs.isFirstOptionEnabled(context)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "垃圾提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, SystemOptimize.class);
        open.putExtra("data_clean_monitor_enter_frm_noti", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_rubbish)
                .setContentTitle("发现" + SizeFormatter.format(size) + "垃圾")
                .setContentText("点击清理，释放手机空间")
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
        AppPrefs.setCleanMonitorFlag(context, true);
    }

    public static void reset() {
        Context context = AppGlobals.getInitialApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }
}
