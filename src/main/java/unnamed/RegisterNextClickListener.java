package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpRegisterView;

/**
 * "Next" on the registration screen: with a number and a password of at least six characters, asks
 * whether to verify the number by SMS (dialog 300).
 */
public class RegisterNextClickListener implements View.OnClickListener {
    private final BackUpRegisterView view;

    public RegisterNextClickListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String phone = BackUpRegisterView.getNumberEdit(view).getText().trim();
        String password = BackUpRegisterView.getPasswordEdit(view).getText();
        if (phone.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_phone_empty);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(view, R.string.backup_password_short);
            return;
        }
        BackUpRegisterView.setPhone(view, phone);
        BackUpRegisterView.setEmail(view, BackUpRegisterView.getCodeEdit(view).getText().trim());
        BackUpRegisterView.setPassword(view, password);
        view.showDialog(300);
    }
}
