package unnamed;

import java.util.Map;

/** Listener for a second action button, built by many screens: see OwnerListener. */
public class ActionClickListener2 extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public ActionClickListener2(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** Built by TitleActionBar with its screen: the bar's back button closes the screen. */
    @Override
    protected void fallback(Object source, int which) {
        if (args.length > 0 && args[0] instanceof android.app.Activity) ((android.app.Activity) args[0]).finish();
        else finishOwner();
    }
}
