package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** Takes one of the app's notifications down. */
public class NotifyHelper {
    public static void cancel(Context c, int id) {
        ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
