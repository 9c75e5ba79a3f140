package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * A download finished or the list was asked to refresh: the killer tools' states are worked out
 * again (a downloaded tool can be installed).
 */
public class RefreshReceiver extends BroadcastReceiver {
    private final TrojanKillerToolActivity activity;

    public RefreshReceiver(TrojanKillerToolActivity activity, Object unused) {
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
