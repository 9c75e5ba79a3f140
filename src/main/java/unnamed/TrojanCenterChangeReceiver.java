package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.trojan.TrojanKillResultActivity;

/** The scan centre's results changed: the results screen reads them again. */
public class TrojanCenterChangeReceiver extends BroadcastReceiver {
    private final TrojanKillResultActivity activity;

    public TrojanCenterChangeReceiver(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TrojanKillResultActivity.reloadTrojanList(activity);
    }
}
