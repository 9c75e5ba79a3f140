package unnamed;

import java.util.Map;

/** Listener for the action button of a screen, built by many screens: see OwnerListener. */
public class ActionButtonClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("RecentCalls", "onActionFor"); }
    static { ACTIONS.put("SystemOptimize", "accessStartCleanAction"); }
    static { ACTIONS.put("AdScanActivity", "doAction"); }

    public ActionButtonClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
