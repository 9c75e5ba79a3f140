package unnamed;

import java.util.Map;

/** Listener for the buttons of a password dialog, built by many screens: see OwnerListener. */
public class PasswordDialogListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofView", "answerPasswordDialog"); }
    static { ACTIONS.put("AppLockSetting", "invokeRefreshPasswordItem"); }

    public PasswordDialogListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
