package unnamed;

import com.belvatro.safe.vipcenter.VipCenterSetup;

import java.util.Map;

/**
 * The pattern dialog of the private space's settings (VipCenterSetup dialog 101): set up, the new
 * pattern is stored; for the password lock (check), the stored pattern turns the check off or on.
 * Other owners: their static access method named in the table, given the pattern (see OwnerCall).
 */
public class PatternCallback implements OnPatternListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table();
    static { ACTIONS.put("PickproofSetting", "savePattern"); }

    private final Object owner;
    private final boolean check;

    public PatternCallback(Object owner) {
        this(owner, false);
    }

    public PatternCallback(Object owner, boolean check) {
        this.owner = owner;
        this.check = check;
    }

    public boolean onPattern(String pattern) {
        if (!(owner instanceof VipCenterSetup)) {
            OwnerCall.call(owner, ACTIONS, new Object[] { pattern }, null, 0);
            return true;
        }
        VipCenterSetup setup = (VipCenterSetup) owner;
        if (check) {
            if (!pattern.equals(AppPrefs.getPassword(setup, true))) return false;
            DisableOkListener.toggle(setup);
        } else {
            AppPrefs.setPassword(setup, pattern, true);
            VipCenterSetup.callShowToast(setup, "\u56fe\u5f62\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
        }
        setup.removeDialog(101);
        return true;
    }
}
