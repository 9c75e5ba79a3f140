package unnamed;

import org.w3c.dom.Element;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/**
 * Fetches the first page of each comment type (4 all, 2 good, 1 ordinary, 0 bad); message 1 when
 * done, 3 when the server could not be asked.
 */
public class LoadCommentsThread extends Thread {
    private static final int[] TYPES = {4, 2, 1, 0};
    private final SoftwareCommentActivity activity;

    public LoadCommentsThread(SoftwareCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int type : TYPES) {
            Element reply = CommentRequest.fetch(activity.packageName, type, 1, SoftwareCommentActivity.getPageSize(activity));
            if (reply == null) {
                SoftwareCommentActivity.getHandler(activity).sendEmptyMessage(3);
                return;
            }
            synchronized (activity) {
                SoftwareCommentActivity.parseCommentList(activity, reply, type);
            }
        }
        SoftwareCommentActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
