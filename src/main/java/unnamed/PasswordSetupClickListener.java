package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The app lock's new-password dialog (AppLockSetting dialog 200): the same password twice is stored. */
public class PasswordSetupClickListener implements DialogInterface.OnClickListener {
    private final AppLockSetting setting;
    private final EditText repeat;
    private final EditText password;

    public PasswordSetupClickListener(AppLockSetting setting, EditText repeat, EditText password) {
        this.setting = setting;
        this.repeat = repeat;
        this.password = password;
    }

    public void onClick(DialogInterface dialog, int which) {
        String p = password.getText().toString().trim(), r = repeat.getText().toString().trim();
        password.setText("");
        repeat.setText("");
        setting.removeDialog(200);
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        if (p.length() == 0) {
            ToastUtil.showToast(setting, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!p.equals(r)) {
            ToastUtil.showToast(setting, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
        } else {
            AppPrefs.setPassword(setting, p, false);
            ToastUtil.showToast(setting, "\u5bc6\u7801\u4fee\u6539\u6210\u529f");
            AppLockSetting.invokeSendServiceMessage(setting);
        }
    }
}
