package unnamed;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;
import com.belvatro.safe.sms.ui.ConversationSelActivity;

/**
 * Puts a queried cursor into its screen's list: the messages of a thread on the batch delete
 * screen (closing it, with "no_message", once nothing is left), or the threads of the
 * conversation picker (ConversationSelActivity).
 */
public class ConversationQueryHandler extends AsyncQueryHandler {
    private final Activity owner;

    public ConversationQueryHandler(Activity owner, ContentResolver resolver) {
        super(resolver);
        this.owner = owner;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (owner.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (owner instanceof ComposeMessageBatchDeleteActivity) {
            ComposeMessageBatchDeleteActivity a = (ComposeMessageBatchDeleteActivity) owner;
            ComposeMessageBatchDeleteActivity.getAdapter(a).changeCursor(cursor);
            a.collectThreadIds(cursor);
            ComposeMessageBatchDeleteActivity.getUpdateRunnable(a).run();
            if (cursor == null || cursor.getCount() == 0) {
                a.setResult(Activity.RESULT_OK, new Intent().putExtra("no_message", true));
                a.finish();
            }
            return;
        }
        if (owner instanceof ConversationSelActivity) {
            ConversationSelActivity a = (ConversationSelActivity) owner;
            ConversationSelActivity.getAdapter(a).changeCursor(cursor);
            a.refreshEmptyState();
        }
    }
}
