package unnamed;

import android.database.Cursor;
import android.widget.CompoundButton;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * The select-all box: checking it checks every conversation, unchecking it with all checked
 * unchecks them. The box following the selection (set by the screen) changes nothing.
 */
public class SelectAllChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final ConversationSelActivity activity;

	public SelectAllChangeListener(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		java.util.HashSet ids = ConversationSelActivity.getSelectedIds(activity);
		int count = ConversationSelActivity.getAdapter(activity).getCount();
		if (checked == (ids.size() == count)) {
			return;
		}
		ids.clear();
		if (checked) {
			Cursor cursor = ConversationSelActivity.getAdapter(activity).getCursor();
			if (cursor != null) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					Long threadId = Long.valueOf(cursor.getLong(0));
					ids.add(threadId);
					ConversationSelActivity.getAddressMap(activity).put(threadId, cursor.getString(3));
				}
			}
		}
		ConversationSelActivity.doUpdateSelectionState(activity);
	}
}
