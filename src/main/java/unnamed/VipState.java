package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The private space's lock state. While the space is open (VipMainActivity start .. stop), turning
 * the screen off, or with auto-lock on leaving for the home screen, sets the re-lock flag: each
 * screen of the space checks it in onResume (under the name it reads) and sends the user through
 * EnterVip again. EnterVip clears it (setLockRequired(false)) once the password is given.
 */
public class VipState {
    /** The re-lock flag under the names the screens read it by; setLockRequired keeps them equal. */
    public static boolean lockRequired, needVerify, isLocked, needEnterVip, pending, locked, needsVipEntry, vipActive;

    private static VipState instance;
    private final Context context;
    private BroadcastReceiver receiver;
    private int openCount;

    private VipState(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VipState getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new VipState(context);
        return instance;
    }

    public static void setLockRequired(boolean value) {
        lockRequired = needVerify = isLocked = needEnterVip = pending = locked = needsVipEntry = vipActive = value;
    }

    /** The private space opened: watch the screen (and, with auto-lock, the home key). */
    public synchronized void start() {
        if (openCount++ > 0) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                        || ("homekey".equals(intent.getStringExtra("reason")) && AppPrefs.isAutoLockEnabled(c))) {
                    setLockRequired(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
    }

    /** The private space closed. */
    public synchronized void stop() {
        if (openCount == 0 || --openCount > 0) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = null;
    }
}
