package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLoginView;

/**
 * The login screen's handler: the server's answer (H_code as the message). Logged in, the account
 * is kept and the number the server sends its codes from is trusted (not blocked); a wrong password
 * or an unknown number is refused with its message.
 */
public class LoginHandler extends Handler {
    private final BackUpLoginView view;

    public LoginHandler(BackUpLoginView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Dialog progress = BackUpLoginView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        Bundle account = msg.getData();
        switch (msg.what) {
            case 200:
                AccountHandler.saveAccount(view, account.getString("country"), account.getString("phone"),
                        account.getString("password"), account.getBoolean("remember"));
                String port = (String) msg.obj;
                if (port != null && port.length() > 0) BackUpLoginView.showMessage(view, port);
                ToastUtil.showToast(view, R.string.backup_login_ok);
                view.finish();
                break;
            case 401:
                ToastUtil.showToast(view, R.string.backup_wrong_password);
                break;
            case 404:
                ToastUtil.showToast(view, R.string.backup_no_account);
                break;
            default:
                ToastUtil.showToast(view, R.string.backup_err_network);
                break;
        }
    }
}
