package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.optimize.RepeatFileListActivity;

/**
 * The duplicate file page's UI messages: 1 the selection changed, 2 rebuild the list, 3 the
 * chosen files are deleted.
 */
public class RepeatFileHandler extends Handler {
    private final RepeatFileListActivity activity;

    public RepeatFileHandler(RepeatFileListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 1:
            RepeatFileListActivity.updateCleanButtonOf(activity);
            break;
        case 2:
            RepeatFileListActivity.refreshResultsOf(activity, RepeatFileListActivity.isScanDone(activity));
            RepeatFileListActivity.updateCleanButtonOf(activity);
            break;
        case 3:
            LoadingDialog dialog = RepeatFileListActivity.getProgressDialog(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
            RepeatFileListActivity.setProgressDialog(activity, null);
            RepeatFileListActivity.refreshResultsOf(activity, true);
            RepeatFileListActivity.updateCleanButtonOf(activity);
            break;
        default:
            break;
        }
    }
}
