package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * A package was installed while the killer tool list shows: the tools' states are worked out
 * again (an installed tool can be opened).
 */
public class PackageChangeReceiver2 extends BroadcastReceiver {
    private final TrojanKillerToolActivity activity;

    public PackageChangeReceiver2(TrojanKillerToolActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread() {
            @Override
            public void run() {
                activity.loadInstalledPackages();
                activity.handler.sendEmptyMessage(2);
            }
        }.start();
    }
}
