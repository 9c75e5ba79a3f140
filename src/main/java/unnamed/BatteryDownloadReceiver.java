package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.BatteryView;

/** Follows the download of BatteryView's companion: finished, failed, or a refresh of the list. */
public class BatteryDownloadReceiver extends BroadcastReceiver {
    private final BatteryView a;

    public BatteryDownloadReceiver(BatteryView activity, Object unused) {
        this.a = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, a.apkName, a.packageName, a.actionButton);
        if (state > 0) {
            a.state = state;
        }
    }
}
