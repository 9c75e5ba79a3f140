package unnamed;

import java.util.Map;

/** Listener for the back button of a screen: closes it, built by many screens: see OwnerListener. */
public class BackClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public BackClickListener(Object owner, Object... args) {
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
