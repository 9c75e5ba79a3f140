package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Battery changes seen by a service or screen (its owner): each owner handles them in its own
 * access method (see OwnerCall); the free scan service starts or stops its scan.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private static final Map<String, String> ACTIONS = OwnerCall.table();
    static { ACTIONS.put("FreeScanService", "onBatteryChanged"); }
    private final Object owner;

    public BatteryReceiver(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OwnerCall.call(owner, ACTIONS, new Object[] {intent}, this, 0);
    }
}
