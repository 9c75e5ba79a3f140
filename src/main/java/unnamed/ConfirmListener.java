package unnamed;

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
}
