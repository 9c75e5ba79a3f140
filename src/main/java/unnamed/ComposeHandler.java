package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * The conversation screen's UI messages: 1 archive progress (arg1 done so far), 2 archive
 * finished, 4 one message archived, 15 draft saved, 16 show what the archive has moved so far.
 */
public class ComposeHandler extends Handler {
    private final ComposeMessageActivity activity;

    public ComposeHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.progressDialog != null) {
                activity.progressDialog.setCurrentValue(msg.arg1);
            }
            break;
        case 2:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            ComposeMessageActivity.setContentEnabled(activity, true);
            String threadId = ComposeMessageActivity.getThreadId(activity);
            if (BlacklistManager.getMessageCount(activity, threadId) == 0
                    && !BlacklistManager.hasDraft(activity, threadId)) {
                activity.finish();
            } else {
                ComposeMessageActivity.queryMessages(activity);
            }
            break;
        case 4:
            ComposeMessageActivity.setContentEnabled(activity, true);
            ComposeMessageActivity.queryMessages(activity);
            break;
        case 15:
            ToastUtil.showText(activity, "草稿已保存");
            break;
        case 16:
            ComposeMessageActivity.queryMessages(activity);
            break;
        }
    }
}
