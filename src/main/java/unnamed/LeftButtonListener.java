package unnamed;

import java.util.Map;

/** Listener for the left button of a screen or dialog, built by many screens: see OwnerListener. */
public class LeftButtonListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PlanTaskView", "openPlanTaskAdd"); }
    static { ACTIONS.put("HarassFilterActivity", "openReportFor"); }

    public LeftButtonListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
