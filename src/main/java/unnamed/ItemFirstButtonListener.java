package unnamed;

import android.telephony.SmsManager;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.heathcheck.FeeScanActivity;

/**
 * The fee scan row's "退订" button (shown on the highlighted row): replies TD, the operators'
 * unsubscribe command, to the service port that sent the message.
 */
public class ItemFirstButtonListener implements View.OnClickListener {
    private static final String UNSUBSCRIBE_COMMAND = "TD";
    private final FeeScanActivity activity;

    public ItemFirstButtonListener(FeeScanActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int pos = FeeScanActivity.getSelectedPosition(activity);
        if (pos < 0 || pos >= FeeScanActivity.getItems(activity).size()) {
            return;
        }
        FeeItem item = (FeeItem) FeeScanActivity.getItems(activity).get(pos);
        try {
            SmsManager.getDefault().sendTextMessage(item.number, null, UNSUBSCRIBE_COMMAND, null, null);
            ToastUtil.showToast(activity, activity.getString(R.string.fee_unsubscribe_sent, item.number));
        } catch (Exception e) {
            ToastUtil.showToast(activity, R.string.fee_unsubscribe_failed);
        }
    }
}
