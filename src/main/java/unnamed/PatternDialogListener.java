package unnamed;

import com.belvatro.safe.advancedtools.AppLockSetting;

import java.util.Map;

/**
 * The app lock's pattern dialog cancelled: without a stored pattern the lock asks for the password
 * (AppLockSetting). Other owners: see OwnerListener.
 */
public class PatternDialogListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofSetting", "patternDialogClosed"); }

    public PatternDialogListener(Object owner, Object... args) {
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
        AppLockSetting.invokeRefreshStealthItem(s);
        s.removeDialog(201);
    }
}
