package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.view.SetCenterNew;

/**
 * The main page's receiver of the upgrade download's progress (its progress dialog follows it and
 * closes when done) and of the permission entry's refresh.
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    public static final String REFRESH_PERMISSION_ACTION = "com.belvatro.safe.refreshpermissionentrystatusaction";

    private final MainPageActivity mainPage;
    private final WaitDialog dialog;

    private SetCenterNew setCenter;

    /** The settings centre's receiver: its progress dialog follows the download. */
    public DownloadStatusReceiver(SetCenterNew activity) {
        this(null, null);
        this.setCenter = activity;
    }

    /** dialog: the progress dialog to update, or null for the page's own. */
    public DownloadStatusReceiver(MainPageActivity activity, WaitDialog dialog) {
        this.mainPage = activity;
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (REFRESH_PERMISSION_ACTION.equals(intent.getAction())) {
            MainFragment fragment = MainPageActivity.getMainFragment(mainPage);
            if (fragment != null) {
                fragment.refresh(mainPage);
            }
            return;
        }
        if (setCenter != null) {
            if (setCenter.progressDialog != null && intent.getBooleanExtra("done", false)) {
                setCenter.progressDialog.dismiss();
            } else if (setCenter.progressDialog != null) {
                setCenter.progressDialog.setProgress(intent.getIntExtra("progress", 0));
            }
            return;
        }
        WaitDialog progress = dialog != null ? dialog : mainPage.progressDialog;
        if (progress == null) {
            return;
        }
        if (intent.getBooleanExtra("done", false)) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        } else {
            progress.setProgress(intent.getIntExtra("progress", 0));
        }
    }
}
