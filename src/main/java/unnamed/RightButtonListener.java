package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

import java.util.Map;

/** Listener for the right button of a screen or dialog, built by many screens: see OwnerListener. */
public class RightButtonListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PlanTaskView", "enterSelectModeFor"); }
    static { ACTIONS.put("HarassFilterActivity", "showPopupFor"); }

    public RightButtonListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /**
     * The fee scan's add button: trusts the highlighted message (its receive time joins the scan's
     * whitelist), so it is marked and kept out of deleting.
     */
    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof FeeScanActivity) {
            FeeScanActivity a = (FeeScanActivity) owner;
            int pos = FeeScanActivity.getSelectedPosition(a);
            if (pos < 0 || pos >= FeeScanActivity.getItems(a).size()) {
                ToastUtil.showToast(a, com.belvatro.safe.R.string.fee_select_row);
                return;
            }
            String time = ((FeeItem) FeeScanActivity.getItems(a).get(pos)).time + "";
            java.util.ArrayList whitelist = FeeScanActivity.getWhitelist(a);
            if (!whitelist.contains(time)) {
                whitelist.add(time);
                FeeScanActivity.getDataManager(a).saveWhitelist(whitelist);
            }
            FeeScanActivity.setWhitelist(a, FeeScanActivity.getDataManager(a).loadWhitelist());
            ToastUtil.showToast(a, com.belvatro.safe.R.string.fee_trusted);
            FeeScanActivity.requestRefresh(a);
        }
    }
}
