package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** Clears the added numbers' conflicting entries and history, then closes. */
public class OkDeleteListener implements DialogInterface.OnClickListener {
	private final ConversationSelActivity activity;

	public OkDeleteListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDialog(300);
		ConversationSelActivity.getWorkHandler(activity).sendEmptyMessage(WorkThread.MSG_APPLY);
	}
}
