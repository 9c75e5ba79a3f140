package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;
import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;

/**
 * The deletion has finished. Batch delete screen (message 1): close the progress, clear the
 * ticks and reload what is left. Delete-confirm screen: say so and close.
 */
public class DeleteHandler extends Handler {
    private ComposeMessageBatchDeleteActivity batchActivity;
    private DelUnHarassFilterActivity confirmActivity;

    public DeleteHandler(ComposeMessageBatchDeleteActivity activity) {
        this.batchActivity = activity;
    }

    public DeleteHandler(DelUnHarassFilterActivity activity) {
        this.confirmActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (batchActivity != null && msg.what == 1) {
            WaitDialog progress = ComposeMessageBatchDeleteActivity.getProgressDialog(batchActivity);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            ComposeMessageBatchDeleteActivity.setReady(batchActivity, true);
            ComposeMessageBatchDeleteActivity.getSelectedIds(batchActivity).clear();
            ComposeMessageBatchDeleteActivity.getSelectedStates(batchActivity).clear();
            ComposeMessageBatchDeleteActivity.getUpdateRunnable(batchActivity).run();
            ComposeMessageBatchDeleteActivity.runConversationQuery(batchActivity);
        } else if (confirmActivity != null) {
            ToastUtil.showText(confirmActivity, "已删除");
            confirmActivity.finish();
        }
    }
}
