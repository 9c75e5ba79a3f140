package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

import java.util.Map;

/** Listener for a dialog's confirm button, built by many screens: see OwnerListener. */
public class ConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("MoreSetActivity", "backupChoiceFor"); }
    static { ACTIONS.put("ContactList", "triggerSave"); }

    public ConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** The fee scan's edit bar "完成": leaves the selection mode. */
    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof FeeScanActivity) {
            RightEditButtonListener.leaveEditMode((FeeScanActivity) owner);
        }
    }
}
