package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The main screen's receiver of the upgrade download's end (the update dialog closes) and of the
 * permission entry's refresh.
 */
public class StatusReceiver extends BroadcastReceiver {

    private final MainActivity activity;
    private final UpdateDialog dialog;

    /** dialog: the update dialog to close, or null for the screen's own. */
    public StatusReceiver(MainActivity activity, UpdateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadStatusReceiver.REFRESH_PERMISSION_ACTION.equals(intent.getAction())) {
            Fragment hub = MainActivity.getFragmentManager(activity).findFragmentById(R.id.tabcontent);
            if (hub instanceof MainFragment) {
                ((MainFragment) hub).refresh(activity);
            }
            return;
        }
        if (intent.getBooleanExtra("done", false)) {
            activity.mIsUpgrading = false;
            UpdateDialog shown = dialog != null ? dialog : activity.mUpdateDialog;
            if (shown != null && shown.isShowing()) {
                shown.dismiss();
            }
        }
    }
}
