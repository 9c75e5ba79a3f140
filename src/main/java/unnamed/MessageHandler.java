package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/**
 * The conversation list's UI messages: 2 and 3 the blocked-SMS header is loaded (with or without
 * a blocked message), 5 deletion finished, 6 the conversations changed, 7 deletion cancelled.
 */
public class MessageHandler extends Handler {
    private final ConversationListActivity activity;

    public MessageHandler(ConversationListActivity activity) {
        this.activity = activity;
    }

    /** The secret box's album list (GridPicActivity): it only posts its work here, it sends no message. */
    public MessageHandler(Object owner) {
        this.activity = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity == null) return;
        switch (msg.what) {
        case 2:
        case 3:
            if (activity.isFinishing() || activity.headerView == null) {
                return;
            }
            activity.headerTitle.setText(msg.what == 2 ? activity.contactName : "拦截短信");
            activity.headerSubtitle.setText(activity.lastMessageSummary);
            activity.showHeader = true;
            if (!activity.editMode && !activity.headerAdded) {
                activity.listView.addHeaderView(activity.headerView);
                activity.headerAdded = true;
            }
            activity.setEmptyState(true);
            break;
        case 5:
        case 7:
            if (activity.editMode) {
                activity.exitEditMode();
            }
            activity.contentObserver.setPaused(false);
            activity.queryConversations();
            break;
        case 6:
            activity.queryConversations();
            break;
        }
    }
}
