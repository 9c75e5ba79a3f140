package unnamed;

import android.os.Message;

import org.w3c.dom.Element;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** Fetches the next page of one comment type; message 2 (with the type) when done, 3 on failure. */
public class LoadPageThread extends Thread {
    private final SoftwareCommentActivity a;
    private final int type;

    public LoadPageThread(SoftwareCommentActivity activity, int type) {
        this.a = activity;
        this.type = type;
    }

    @Override
    public void run() {
        Element reply = CommentRequest.fetch(a.packageName, type, SoftwareCommentActivity.getCurrentLoaded(a),
                SoftwareCommentActivity.getPageSize(a));
        if (reply == null) {
            SoftwareCommentActivity.getHandler(a).sendEmptyMessage(3);
            return;
        }
        synchronized (a) {
            SoftwareCommentActivity.parseCommentList(a, reply, type);
        }
        Message.obtain(SoftwareCommentActivity.getHandler(a), 2, type, 0).sendToTarget();
    }
}
