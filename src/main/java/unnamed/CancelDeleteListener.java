package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * No to a delete question: the conversation list keeps its conversations; the number picker keeps
 * the added numbers' history and closes.
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
	private ConversationSelActivity selActivity;

	public CancelDeleteListener(ConversationSelActivity activity) {
		this.selActivity = activity;
	}

	/** ConversationListActivity: the conversations are kept. */
	public CancelDeleteListener(Object activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (selActivity != null) {
			selActivity.finish();
		}
	}
}
