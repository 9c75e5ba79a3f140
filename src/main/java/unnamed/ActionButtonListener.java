package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * The bottom button: with conversations checked, asks what to do with them (delete them for the
 * history clean, otherwise pick what the new list entries cover).
 */
public class ActionButtonListener implements View.OnClickListener {
	private final ConversationSelActivity activity;

	public ActionButtonListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ConversationSelActivity.getSelectedIds(activity).isEmpty()) {
			Toast.makeText(activity, "请选择会话", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showDialog(ConversationSelActivity.isHistoryCleanMode(activity) ? 400 : 100);
	}
}
