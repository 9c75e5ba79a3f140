package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * A "clear all" confirmation's confirm button, built by several screens: see OwnerListener. The
 * fee scan deletes every listed message but the trusted (whitelisted) ones.
 */
public class ClearConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public ClearConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof FeeScanActivity) {
            FeeScanActivity activity = (FeeScanActivity) owner;
            ArrayList selected = FeeScanActivity.getSelectedIds(activity);
            selected.clear();
            for (Object o : FeeScanActivity.getItems(activity)) {
                FeeItem item = (FeeItem) o;
                if (!FeeScanActivity.getWhitelist(activity).contains(item.time + "")) {
                    selected.add(item.id);
                }
            }
            RightEditButtonListener.deleteSelected(activity);
        }
    }
}
