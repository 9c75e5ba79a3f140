package unnamed;

import android.os.Message;

import org.w3c.dom.Element;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** Fetches the next page of one comment type; message 2 (with the type) when done, 3 on failure. */
public class LoadPageThread extends Thread {
    private final SoftwareCommentActivity activity;
    private final int type;

    public LoadPageThread(SoftwareCommentActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        Element reply = CommentRequest.fetch(activity.packageName, type, SoftwareCommentActivity.getCurrentLoaded(activity),
                SoftwareCommentActivity.getPageSize(activity));
        if (reply == null) {
            SoftwareCommentActivity.getHandler(activity).sendEmptyMessage(3);
            return;
        }
        synchronized (activity) {
            SoftwareCommentActivity.parseCommentList(activity, reply, type);
        }
        Message.obtain(SoftwareCommentActivity.getHandler(activity), 2, type, 0).sendToTarget();
    }
}
