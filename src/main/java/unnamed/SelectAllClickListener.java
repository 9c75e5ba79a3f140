package unnamed;

import java.util.Map;

/** Listener for a select-all button or box, built by many screens: see OwnerListener. */
public class SelectAllClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("FestivalSmsContact", "selectAllFor"); }
    static { ACTIONS.put("RecentUnknownCalls", "toggleAllFor"); }
    static { ACTIONS.put("RecentCalls", "toggleAllFor"); }
    static { ACTIONS.put("ContactList", "toggleAllFor"); }
    static { ACTIONS.put("ConversationListActivity", "selectAll"); }
    static { ACTIONS.put("ApkInfoList", "selectAll"); }

    public SelectAllClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
