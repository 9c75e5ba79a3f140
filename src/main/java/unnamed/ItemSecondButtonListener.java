package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.heathcheck.FeeScanActivity;

/** The fee scan row's "拉黑" button (shown on the highlighted row): blocks the sender's calls and SMS. */
public class ItemSecondButtonListener implements View.OnClickListener {
    private final FeeScanActivity activity;

    public ItemSecondButtonListener(FeeScanActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int pos = FeeScanActivity.getSelectedPosition(activity);
        if (pos < 0 || pos >= FeeScanActivity.getItems(activity).size()) {
            return;
        }
        FeeItem item = (FeeItem) FeeScanActivity.getItems(activity).get(pos);
        CodeActions.addToBlackList(activity, item.number, "", 0, 0);
        ToastUtil.showToast(activity, activity.getString(R.string.fee_blacklisted, item.number));
    }
}
