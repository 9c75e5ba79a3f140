package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** The title bar's confirm button closes the picker. */
public class TitleBarActionListener implements View.OnClickListener {
	private final ConversationSelActivity activity;

	public TitleBarActionListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
