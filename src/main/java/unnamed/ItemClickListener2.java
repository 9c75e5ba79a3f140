package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** Checks or unchecks a conversation; its recipients are kept for adding their numbers. */
public class ItemClickListener2 implements AdapterView.OnItemClickListener {
	private final ConversationSelActivity activity;

	public ItemClickListener2(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) ConversationSelActivity.getAdapter(activity).getItem(position);
		if (cursor == null) {
			return;
		}
		Long threadId = Long.valueOf(cursor.getLong(0));
		if (!ConversationSelActivity.getSelectedIds(activity).remove(threadId)) {
			ConversationSelActivity.getSelectedIds(activity).add(threadId);
			ConversationSelActivity.getAddressMap(activity).put(threadId, cursor.getString(3));
		}
		ConversationSelActivity.doUpdateSelectionState(activity);
	}
}
