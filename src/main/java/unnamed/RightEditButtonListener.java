package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.heathcheck.FeeScanActivity;

/**
 * The fee scan's edit bar delete button: with nothing selected it refuses; otherwise it asks
 * for confirmation, in the dialog for the size of the selection (1: up to 10, 10: up to 40, 40:
 * more). The confirmed dialogs delete through deleteSelected.
 */
public class RightEditButtonListener implements View.OnClickListener {
    private final FeeScanActivity activity;

    public RightEditButtonListener(FeeScanActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int count = FeeScanActivity.getSelectedIds(activity).size();
        if (count == 0) {
            ToastUtil.showToast(activity, R.string.fee_select_none);
        } else {
            activity.showDialog(count <= 10 ? 1 : count <= 40 ? 10 : 40);
        }
    }

    /** Deletes the selected messages and leaves the selection mode. */
    static void deleteSelected(FeeScanActivity activity) {
        FeeScanActivity.deleteSelectedItems(activity);
        leaveEditMode(activity);
    }

    /** As back does in the selection mode: no selection, the normal title bar, the list again. */
    static void leaveEditMode(FeeScanActivity activity) {
        FeeScanActivity.setEditMode(activity, false);
        FeeScanActivity.getTitleBar(activity).setEditMode(false);
        FeeScanActivity.getSelectedIds(activity).clear();
        FeeScanActivity.getSelectAllCheckBox(activity).setChecked(false);
        FeeScanActivity.requestRefresh(activity);
    }
}
