package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSetting;

/** The settings' password dialog: OK stores the new password typed twice alike. */
public class PasswordSetListener implements DialogInterface.OnClickListener {
    private final PickproofSetting setting;
    private final EditText password, confirm;

    public PasswordSetListener(PickproofSetting setting, EditText password, EditText confirm) {
        this.setting = setting;
        this.password = password;
        this.confirm = confirm;
    }

    public void onClick(DialogInterface dialog, int which) {
        setting.removeDialog(200);
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        String p = password.getText().toString().trim();
        if (p.length() == 0) {
            ToastUtil.showToast(setting.getApplicationContext(), R.string.pickproof_password_empty);
        } else if (!p.equals(confirm.getText().toString().trim())) {
            ToastUtil.showToast(setting.getApplicationContext(), R.string.pickproof_password_mismatch);
        } else {
            AppPrefs.setPassword(setting, p, false);
            ToastUtil.showToast(setting.getApplicationContext(), R.string.SaveOver);
        }
    }
}
