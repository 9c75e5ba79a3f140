package unnamed;

import java.util.Map;

/** Listener for a click on a list item or choice, built by many screens: see OwnerListener. */
public class ItemClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("ConversationListActivity", "clickConversation"); }
    static { ACTIONS.put("ComposeMessageBatchDeleteActivity", "toggleItem"); }
    static { ACTIONS.put("SoftwareUpdate", "clickItem"); }
    static { ACTIONS.put("HistoryCleanActivity", "clickItemFor"); }
    static { ACTIONS.put("MemAccActivity", "clickItem"); }

    public ItemClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
