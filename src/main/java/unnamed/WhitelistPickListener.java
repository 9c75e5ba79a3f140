package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** What the new entries cover: calls and SMS, calls or SMS. */
public class WhitelistPickListener implements DialogInterface.OnClickListener {
	private final ConversationSelActivity activity;

	public WhitelistPickListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConversationSelActivity.setFilterMode(activity, which);
	}
}
