package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;
import com.belvatro.safe.main.MainPageActivity;

/**
 * The trojan count changed (com.belvatro.safe.trojanApkCount, sent when a scan result changes):
 * the main page's hub shows the new count; the health check checks again (its virus item and score).
 */
public class TrojanCountReceiver extends BroadcastReceiver {

    private final MainPageActivity mainPage;
    private HealthCheckActivity healthCheck;

    public TrojanCountReceiver(MainPageActivity activity) {
        this.mainPage = activity;
    }

    public TrojanCountReceiver(HealthCheckActivity activity) {
        this.mainPage = null;
        this.healthCheck = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (healthCheck != null) {
            HealthCheckActivity.getHealthManager(healthCheck).refresh();
            return;
        }
        MainFragment fragment = MainPageActivity.getMainFragment(mainPage);
        if (fragment != null) {
            fragment.refresh(mainPage);
        }
    }
}
