package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.view.CommonConfirm;

/**
 * The pop-up screen's timers and results: 7 or 8 (ten seconds without an answer) runs the shut-down
 * or restart plan; 1 and 2 report the plugin check; 5000 (five minutes without an answer) closes it.
 */
public class ConfirmHandler extends Handler {
    private final CommonConfirm confirm;

    public ConfirmHandler(CommonConfirm confirm, CommonConfirm context) {
        this.confirm = confirm;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 7:
        case 8:
            PlanActionHelper.runPowerPlan(confirm, msg.what, msg.getData().getString("message"));
            confirm.finish();
            break;
        case 1:
        case 2:
            ToastUtil.showToast(confirm, msg.what == 1 ? R.string.plugin_done : R.string.plugin_failed);
            confirm.finish();
            break;
        case 5000:
            confirm.finish();
            break;
        }
    }
}
