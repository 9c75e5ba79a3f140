package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** Deletes the checked conversations. */
public class DeleteOkListener implements DialogInterface.OnClickListener {
	private final ConversationSelActivity activity;

	public DeleteOkListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ConversationSelActivity.setStopRequested(activity, false);
		activity.showDialog(300);
		ConversationSelActivity.getWorkHandler(activity).sendEmptyMessage(WorkThread.MSG_DELETE);
	}
}
