package unnamed;

import java.util.Map;

/** Listener for the title bar's buttons, built by many screens: see OwnerListener. */
public class TitleActionListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("ComposeMessageActivity", "showPopupMenu"); }
    static { ACTIONS.put("VipMainActivity", "openSetup"); }

    public TitleActionListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** The title bar's back button closes the screen. */
    @Override
    protected void fallback(Object source, int which) {
        if (source instanceof android.view.View) {
            int id = ((android.view.View) source).getId();
            if (id == com.belvatro.safe.R.id.title_click_area || id == com.belvatro.safe.R.id.title_back_btn) finishOwner();
        }
    }
}
