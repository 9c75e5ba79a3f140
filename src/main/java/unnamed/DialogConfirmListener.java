package unnamed;

import java.util.Map;

/** Listener for a dialog's confirm button, built by many screens: see OwnerListener. */
public class DialogConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("FunctionSwitchSetActivity", "encryptChoiceFor"); }
    static { ACTIONS.put("ComposeMessageBatchDeleteActivity", "startDelete"); }
    static { ACTIONS.put("SoftwareDownLoadSetActivity", "scanPackages"); }

    public DialogConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
