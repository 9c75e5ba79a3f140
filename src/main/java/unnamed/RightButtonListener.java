package unnamed;

import java.util.Map;

/** Listener for the right button of a screen or dialog, built by many screens: see OwnerListener. */
public class RightButtonListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PlanTaskView", "enterSelectModeFor"); }
    static { ACTIONS.put("HarassFilterActivity", "showPopupFor"); }

    public RightButtonListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
