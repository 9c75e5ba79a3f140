package unnamed;

import java.util.Map;

/** Listener for the title bar's back button: closes the screen, built by many screens: see OwnerListener. */
public class TitleBackClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("SystemDeepClean", "accessFinishActivity"); }
    static { ACTIONS.put("TrojanKillActivity", "startSetActivity"); }

    public TitleBackClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        finishOwner();
    }
}
