package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * ConversationSelActivity's worker: 2 deletes the selected conversations, 3 takes the queued
 * numbers off the lists they conflict with.
 */
public class WorkThread extends HandlerThread implements Handler.Callback {
	public static final int MSG_DELETE = 2;
	public static final int MSG_APPLY = 3;
	private final ConversationSelActivity activity;

	public WorkThread(ConversationSelActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_DELETE) {
			ConversationSelActivity.doDeleteSelectedRecords(activity);
			return true;
		}
		if (msg.what == MSG_APPLY) {
			ConversationSelActivity.doApplyPendingChanges(activity);
			return true;
		}
		return false;
	}
}
