package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpResetPassView;

/**
 * The password reset screen's handler: the server's answer (H_code; arg1 1 for the reset itself,
 * 0 for the code request), and 10 when no code came within a minute.
 */
public class ResetPassHandler extends Handler {
    static final int TIMEOUT = 10;
    private final BackUpResetPassView view;

    public ResetPassHandler(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.isFinishing()) return;
        Dialog progress = BackUpResetPassView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        if (msg.what == TIMEOUT) {
            view.showDialog(10);
        } else if (msg.what == 200 && msg.arg1 == 0) {
            ToastUtil.showToast(view, R.string.backup_code_sent);
            removeMessages(TIMEOUT);
            sendEmptyMessageDelayed(TIMEOUT, 60000L);
        } else if (msg.what == 200) {
            removeMessages(TIMEOUT);
            AppPrefs.setSavedPhone(view, BackUpResetPassView.getNumberEdit(view).getText().trim());
            if (BackUpResetPassView.getAccount(view).equals(AppPrefs.getBackupAccount(view))) {
                AppPrefs.setAccountPassword(view, "");
            }
            view.showDialog(500);
        } else if (msg.what == 404) {
            BackUpResetPassView.setAccount(view, null);
            view.showDialog(300);
        } else if (msg.what == 403) {
            BackUpResetPassView.setSmsCode(view, null);
            ToastUtil.showToast(view, R.string.backup_code_wrong);
        } else {
            BackUpResetPassView.setSmsCode(view, null);
            ToastUtil.showToast(view, R.string.backup_err_network);
        }
    }
}
