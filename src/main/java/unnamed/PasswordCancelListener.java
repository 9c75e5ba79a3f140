package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.advancedtools.AppLockSetting;
import com.belvatro.safe.vipcenter.EnterVip;

import java.util.Map;

/**
 * Cancel of a password dialog: the private-space gate leaves (EnterVip), the app lock's password
 * dialog closes (AppLockSetting); other owners: see OwnerListener.
 */
public class PasswordCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofSetting", "closeDialog"); }

    public PasswordCancelListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof EnterVip) {
            EnterVip.goToMain((EnterVip) owner);
        } else if (owner instanceof AppLockSetting) {
            AppLockSetting s = (AppLockSetting) owner;
            if (s.dialog != null) s.dialog.cancel();
        } else if (source instanceof DialogInterface) {
            ((DialogInterface) source).dismiss();
        }
    }
}
