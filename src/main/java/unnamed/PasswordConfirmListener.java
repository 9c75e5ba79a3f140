package unnamed;

import android.widget.EditText;

import com.belvatro.safe.advancedtools.AppLockSetting;

import java.util.Map;

/**
 * OK of the app lock's password dialog (AppLockSetting): the password (the private space's too)
 * is stored and the lock turned on. Other owners: see OwnerListener.
 */
public class PasswordConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public PasswordConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (!(owner instanceof AppLockSetting)) return;
        AppLockSetting s = (AppLockSetting) owner;
        String pwd = ((EditText) args[0]).getText().toString().trim();
        if (pwd.length() == 0) {
            ToastUtil.showToast(s, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        AppPrefs.setPassword(s, pwd, false);
        AppLockSetting.invokeSaveLockEnabled(s, Boolean.TRUE);
        if (s.dialog != null) s.dialog.dismiss();
        AppLockRows.refresh(s);
        AppLockSetting.invokeSendServiceMessage(s);
    }
}
