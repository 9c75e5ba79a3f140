package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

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

    /** The fee scan's delete button: asks whether to clear all its messages (dialog 0). */
    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof FeeScanActivity) {
            ((FeeScanActivity) owner).showDialog(0);
        }
    }
}
