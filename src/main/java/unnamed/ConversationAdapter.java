package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.sms.ui.ConversationListItem;

import java.util.ArrayList;

/** The conversation list: one ConversationListItem per thread of the threads cursor. */
public class ConversationAdapter extends CursorAdapter {
	private final ArrayList<ConversationListItem> rows = new ArrayList<ConversationListItem>();

	public ConversationAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ConversationListItem row = (ConversationListItem) LayoutInflater.from(context)
				.inflate(R.layout.conversation_list_item, parent, false);
		rows.add(row);
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ConversationListItem) view).setConversation(Conversation.fromCursor(context, cursor));
	}

	/** Unchecks every conversation. */
	public void clearSelection() {
		Cursor cursor = getCursor();
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		for (int i = 0; i < cursor.getCount(); i++) {
			if (cursor.moveToPosition(i)) {
				Conversation.fromCursor(mContext, cursor).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	/** Detaches the rows from contact changes. */
	public void release() {
		for (ConversationListItem row : rows) {
			row.clearListener();
		}
		rows.clear();
	}
}
