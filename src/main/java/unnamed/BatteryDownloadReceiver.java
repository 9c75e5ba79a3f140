package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.BatteryView;

/** Follows the download of BatteryView's companion: finished, failed, or a refresh of the list. */
public class BatteryDownloadReceiver extends BroadcastReceiver {
    private final BatteryView activity;

    public BatteryDownloadReceiver(BatteryView activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, activity.apkName, activity.packageName, activity.actionButton);
        if (state > 0) {
            activity.state = state;
        }
    }
}
