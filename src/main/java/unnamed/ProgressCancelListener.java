package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * A cancelled progress dialog: the number picker stops clearing numbers and deleting
 * conversations; the private message backup just closes its dialog.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private ConversationSelActivity selActivity;

	public ProgressCancelListener(ConversationSelActivity activity) {
		this.selActivity = activity;
	}

	/** VipMsgThread (private message backup): its dialog just closes. */
	public ProgressCancelListener(Object activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (selActivity != null) {
			ConversationSelActivity.cancelled = true;
			ConversationSelActivity.setStopRequested(selActivity, true);
		}
	}
}
