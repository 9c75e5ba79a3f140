package unnamed;

import com.belvatro.safe.vipcenter.VipCenterSetup;

import java.util.Map;

/**
 * Cancelling the pattern dialog of the private space's settings: without a stored pattern the
 * space falls back to its password. Other owners: see OwnerListener.
 */
public class PatternCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("BgPasswordView", "finishGate"); }

    public PatternCancelListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof VipCenterSetup) {
            VipCenterSetup setup = (VipCenterSetup) owner;
            setup.refreshHeaderRow();
            setup.removeDialog(101);
        }
    }
}
