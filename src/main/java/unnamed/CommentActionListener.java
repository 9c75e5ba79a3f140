package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** The comment screen's share button: recommends the app through the system's share sheet. */
public class CommentActionListener implements View.OnClickListener {
    private final SoftwareCommentActivity a;

    public CommentActionListener(SoftwareCommentActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "推荐软件：" + SoftwareCommentActivity.getAppInfo(a).loadLabel(null));
        ToastUtil.startActivitySafely(a, Intent.createChooser(send, "分享"));
    }
}
