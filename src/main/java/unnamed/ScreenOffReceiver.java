package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.AppLockService;

import java.util.Map;

/**
 * The app lock window's watch: home pressed (the system dialogs closed) while the lock is up means
 * the locked app left the screen, and the window goes with it. Other owners: their static access
 * method named in the table (see OwnerCall).
 */
public class ScreenOffReceiver extends BroadcastReceiver {
    private static final Map<String, String> ACTIONS = OwnerCall.table();

    private final Object owner;

    public ScreenOffReceiver(Object owner) {
        this.owner = owner;
    }

    public ScreenOffReceiver(Object owner, Object unused) {
        this(owner);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner instanceof AppLockService) {
            if ("homekey".equals(intent.getStringExtra("reason"))) AppLockService.hide((AppLockService) owner);
        } else {
            OwnerCall.call(owner, ACTIONS, new Object[] { intent }, null, 0);
        }
    }
}
