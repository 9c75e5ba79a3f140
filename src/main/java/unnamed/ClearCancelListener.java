package unnamed;

import java.util.Map;

/**
 * A "clear all" confirmation's cancel button, built by several screens: see OwnerListener. Without
 * an entry the dialog just closes.
 */
public class ClearCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public ClearCancelListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
