package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpResetPassView;

/**
 * "Next" on the password reset screen. First (or for another number) it asks whether to send a code
 * to the number (dialog 400); with the code come, it sends the code and the new password (at least
 * six characters, typed twice alike).
 */
public class ResetPassNextClickListener implements View.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassNextClickListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String phone = BackUpResetPassView.getNumberEdit(view).getText().trim();
        if (phone.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_phone_empty);
            return;
        }
        String account = CountryPickerListener.code(BackUpResetPassView.getCountryCodeEdit(view).getText2()) + phone;
        if (!account.equals(BackUpResetPassView.getAccount(view))) {
            BackUpResetPassView.setPhone(view, phone);
            BackUpResetPassView.setAccount(view, account);
            BackUpResetPassView.setSmsCode(view, null);
            view.removeDialog(300);
            view.showDialog(400);
            return;
        }
        String code = BackUpResetPassView.getCodeEdit(view).getText().trim();
        String password = BackUpResetPassView.getPasswordEdit(view).getText();
        String confirm = BackUpResetPassView.getConfirmPassword(view);
        if (code.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_enter_code);
        } else if (password.length() < 6) {
            ToastUtil.showToast(view, R.string.backup_password_short);
        } else if (!password.equals(confirm)) {
            ToastUtil.showToast(view, R.string.backup_password_mismatch);
        } else {
            BackUpResetPassView.setSmsCode(view, code);
            BackUpResetPassView.setNewPassword(view, password);
            BackUpResetPassView.startSendCode(view);
        }
    }
}
