package unnamed;

import java.util.Map;

/** Listener for the title bar's back button: closes the screen, built by many screens: see OwnerListener. */
public class TitleBackListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("SystemOptimize", "accessExitOptimize"); }
    static { ACTIONS.put("PlanDetailView", "confirmExitFor"); }

    public TitleBackListener(Object owner, Object... args) {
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
