package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** 1: the first pages arrived (the tabs are built); 2: another page of type arg1; 3: no reply. */
public class CommentHandler extends Handler {
    private final SoftwareCommentActivity a;

    public CommentHandler(SoftwareCommentActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        SoftwareCommentActivity.closeProgressDialog(a);
        switch (msg.what) {
        case 1:
            a.onTabSelected(SoftwareCommentActivity.getCurrentTabType(a));
            break;
        case 2:
            a.onTabSelected(msg.arg1);
            SoftwareCommentActivity.refreshTabState(a, msg.arg1);
            break;
        case 3:
            Toast.makeText(a, "评论加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            SoftwareCommentActivity.setCurrentTabLoadState(a, 1);
            break;
        default:
            break;
        }
    }
}
