package unnamed;

import java.util.Map;

/** Listener for an action button, built by many screens: see OwnerListener. */
public class ActionClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("ScanLogView", "confirmDeleteAll"); }
    static { ACTIONS.put("FestivalSmsContact", "toggleAllFor"); }
    static { ACTIONS.put("BlackWhiteListActivity", "deleteSelectedFor"); }

    public ActionClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
