package unnamed;

import com.belvatro.safe.advancedtools.AppLockSetting;

import java.util.Map;

/** Cancel of the app lock's friend-phone dialog (AppLockSetting): the box shows the stored state again. Other owners: see OwnerListener. */
public class PhoneCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public PhoneCancelListener(Object owner, Object... args) {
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
        if (s.dialog != null) s.dialog.dismiss();
        s.phoneCheckBox.setChecked(AppPrefs.hasFriendPhone(s));
    }
}
