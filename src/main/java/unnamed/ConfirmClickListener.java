package unnamed;

import java.util.Map;

/** Listener for a confirm button, built by many screens: see OwnerListener. */
public class ConfirmClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("CommonConfirm", "handleButtonFor"); }
    static { ACTIONS.put("HarassFilterActivity", "finishEditFor"); }
    static { ACTIONS.put("NumberLabelActivity", "confirmFor"); }
    static { ACTIONS.put("ReportSmsActivity", "resetTabs"); }
    static { ACTIONS.put("ContactList", "confirmFor"); }
    static { ACTIONS.put("ConversationListActivity", "confirmDelete"); }
    static { ACTIONS.put("ComposeMessageBatchDeleteActivity", "confirmDelete"); }
    static { ACTIONS.put("RecentCallsActivity", "returnNumbers"); }

    public ConfirmClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
