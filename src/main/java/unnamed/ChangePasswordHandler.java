package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpChangePassView;

/**
 * The change-password screen's handler: changed, a remembered password becomes the new one and the
 * server session (made with the old one) is dropped; a wrong old password is refused.
 */
public class ChangePasswordHandler extends Handler {
    private final BackUpChangePassView view;

    public ChangePasswordHandler(BackUpChangePassView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Dialog progress = BackUpChangePassView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        if (msg.what == 200) {
            if (AppPrefs.getAccountPassword(view).length() > 0) {
                AppPrefs.setAccountPassword(view, BackUpChangePassView.getNewPassword(view));
            }
            SyncManager.prepared = false;
            SyncManager.sessionUrl = null;
            ToastUtil.showToast(view, R.string.backup_password_changed);
            view.finish();
        } else if (msg.what == 401) {
            ToastUtil.showToast(view, R.string.backup_old_password_wrong);
        } else {
            ToastUtil.showToast(view, R.string.backup_err_network);
        }
    }
}
