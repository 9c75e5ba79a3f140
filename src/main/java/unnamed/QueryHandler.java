package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Puts the queried threads into the conversation list and shows the list or that it is empty. */
public class QueryHandler extends AsyncQueryHandler {
    private final ConversationListActivity activity;

    public QueryHandler(ConversationListActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        activity.adapter.changeCursor(cursor);
        activity.updateEmptyState();
    }
}
