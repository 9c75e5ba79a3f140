package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

import java.util.Map;

/** Listener for the confirm button of a delete confirmation, built by many screens: see OwnerListener. */
public class DeleteConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("EditItem", "confirmDeleteFor"); }
    static { ACTIONS.put("RecentCalls", "cleanSelectedHistory"); }
    static { ACTIONS.put("ComposeMessageActivity", "deleteMessage"); }
    static { ACTIONS.put("GridSecretPicActivity", "deleteSelected"); }

    public DeleteConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** The fee scan's delete confirmation (up to 10 messages): deletes them. */
    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof FeeScanActivity) {
            RightEditButtonListener.deleteSelected((FeeScanActivity) owner);
        }
    }
}
