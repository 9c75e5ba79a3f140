package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** 1: the first pages arrived (the tabs are built); 2: another page of type arg1; 3: no reply. */
public class CommentHandler extends Handler {
    private final SoftwareCommentActivity activity;

    public CommentHandler(SoftwareCommentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        SoftwareCommentActivity.closeProgressDialog(activity);
        switch (msg.what) {
        case 1:
            activity.onTabSelected(SoftwareCommentActivity.getCurrentTabType(activity));
            break;
        case 2:
            activity.onTabSelected(msg.arg1);
            SoftwareCommentActivity.refreshTabState(activity, msg.arg1);
            break;
        case 3:
            Toast.makeText(activity, "评论加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            SoftwareCommentActivity.setCurrentTabLoadState(activity, 1);
            break;
        default:
            break;
        }
    }
}
