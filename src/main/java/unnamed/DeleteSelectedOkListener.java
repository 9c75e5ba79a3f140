package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** Adds the checked conversations' numbers to the list. */
public class DeleteSelectedOkListener implements DialogInterface.OnClickListener {
	private final ConversationSelActivity activity;

	public DeleteSelectedOkListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ConversationSelActivity.setStopRequested(activity, false);
		ConversationSelActivity.getUiHandler(activity).post(activity.loadTask);
	}
}
