package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.VipCenterSetup;

import java.util.Map;

/**
 * OK of the private space's change-password dialog (VipCenterSetup dialog 1): the old password
 * must be right and the new one not empty; other owners: see OwnerListener.
 */
public class PasswordOkListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofSetting", "saveBackupEmail"); }

    public PasswordOkListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (!(owner instanceof VipCenterSetup) || which != DialogInterface.BUTTON_POSITIVE) return;
        VipCenterSetup setup = (VipCenterSetup) owner;
        String old = ((EditText) args[0]).getText().toString().trim();
        String pwd = ((EditText) args[1]).getText().toString().trim();
        ((EditText) args[0]).setText("");
        ((EditText) args[1]).setText("");
        if (!old.equals(AppPrefs.getPassword(setup, false))) {
            VipCenterSetup.callShowToast(setup, "\u539f\u5bc6\u7801\u9519\u8bef");
        } else if (pwd.length() == 0) {
            VipCenterSetup.callShowToast(setup, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            AppPrefs.setPassword(setup, pwd, false);
            VipCenterSetup.callShowToast(setup, "\u5bc6\u7801\u4fee\u6539\u6210\u529f");
        }
    }
}
