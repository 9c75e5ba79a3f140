package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.belvatro.safe.view.PreLoadUninstallActivity;

import java.util.TimerTask;

/** Takes the one-tap-download (KingRoot) notification away after its hour. */
public class NotificationCancelTask extends TimerTask {
    private final Context context;

    public NotificationCancelTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(PreLoadUninstallActivity.getYzxzNotificationId());
    }
}
