package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.trojan.TrojanKillActivity;

/** Hands "background task list changed" on to the virus scan screen's handler (message 0). */
public class TrojanBgTaskReceiver extends BroadcastReceiver {
    private final TrojanKillActivity activity;

    public TrojanBgTaskReceiver(TrojanKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TrojanKillActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
