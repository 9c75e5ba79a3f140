package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * Puts the conversation's messages into the list, oldest first, shows the newest, and has the
 * newest message checked (area and marks) through the activity.
 */
public class MessageQueryHandler extends AsyncQueryHandler {
    private final ComposeMessageActivity activity;

    public MessageQueryHandler(ComposeMessageActivity activity, ContentResolver resolver) {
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
        ComposeMessageActivity.getAdapter(activity).changeCursor(cursor);
        activity.collectThreadIds(cursor);
        ComposeMessageActivity.setContentEnabled(activity, true);
        if (cursor != null && cursor.moveToLast()) {
            activity.setCursor(cursor);
            ComposeMessageActivity.getMessageListView(activity).setSelection(cursor.getCount() - 1);
        }
    }
}
