package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.ui.BatteryOptimize;

/** Refreshes the power-saving screen's Wi-Fi switch when the Wi-Fi state changes. */
public class WifiStateReceiver extends BroadcastReceiver {
    private final BatteryOptimize owner;

    public WifiStateReceiver(BatteryOptimize owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryOptimize.updateWifiState(owner);
    }
}
