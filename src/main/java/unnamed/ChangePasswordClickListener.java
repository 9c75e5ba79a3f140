package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpChangePassView;

/**
 * "Confirm" on the change-password screen: with the old password, and a new one of at least six
 * characters typed twice alike, asks whether to go on (dialog 10).
 */
public class ChangePasswordClickListener implements View.OnClickListener {
    private final BackUpChangePassView view;

    public ChangePasswordClickListener(BackUpChangePassView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String old = BackUpChangePassView.getOldPasswordField(view).getText().toString();
        String password = BackUpChangePassView.getNewPasswordField(view).getText().toString();
        String confirm = BackUpChangePassView.getConfirmPasswordField(view).getText().toString();
        if (old.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_enter_password);
        } else if (password.length() < 6) {
            ToastUtil.showToast(view, R.string.backup_password_short);
        } else if (!password.equals(confirm)) {
            ToastUtil.showToast(view, R.string.backup_password_mismatch);
        } else {
            BackUpChangePassView.setOldPassword(view, old);
            BackUpChangePassView.setNewPassword(view, password);
            view.showDialog(10);
        }
    }
}
