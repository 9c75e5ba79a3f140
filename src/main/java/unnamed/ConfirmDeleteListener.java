package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/**
 * "确定" in the delete confirmation: deletes the selected conversations on a worker thread,
 * with the content observer paused, so that the back key can stop it half way.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final ConversationListActivity activity;

    public ConfirmDeleteListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.contentObserver.setPaused(true);
        new Thread(activity.deleteRunnable).start();
    }
}
