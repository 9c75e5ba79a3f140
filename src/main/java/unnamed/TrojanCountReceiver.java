package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The trojan count changed (com.belvatro.safe.trojanApkCount, sent when a scan result changes):
 * the main page's hub shows the new count.
 */
public class TrojanCountReceiver extends BroadcastReceiver {

    private final MainPageActivity mainPage;

    public TrojanCountReceiver(MainPageActivity activity) {
        this.mainPage = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainFragment fragment = MainPageActivity.getMainFragment(mainPage);
        if (fragment != null) {
            fragment.refresh(mainPage);
        }
    }
}
