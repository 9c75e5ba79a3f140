package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** The comment screen's share button: recommends the app through the system's share sheet. */
public class CommentActionListener implements View.OnClickListener {
    private final SoftwareCommentActivity activity;

    public CommentActionListener(SoftwareCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "推荐软件：" + SoftwareCommentActivity.getAppInfo(activity).loadLabel(null));
        ToastUtil.startActivitySafely(activity, Intent.createChooser(send, "分享"));
    }
}
