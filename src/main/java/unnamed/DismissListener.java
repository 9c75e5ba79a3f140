package unnamed;

import java.util.Map;

/** Listener for the close of a dialog, built by many screens: see OwnerListener. */
public class DismissListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("BgPasswordView", "finishGate"); }

    public DismissListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** A cancel button of the screen itself closes it; a dialog's closes by itself. */
    @Override
    protected void fallback(Object source, int which) {
        if (source instanceof android.view.View) finishOwner();
    }
}
