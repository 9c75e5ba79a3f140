package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.service.NotifyUnReadSmsService;
import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * Marks the conversation's unread messages read (and seen), then lets the unread notification
 * recount.
 */
public class MarkReadThread extends Thread {
    private final ComposeMessageActivity activity;

    public MarkReadThread(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = ComposeMessageActivity.getActivityContext(activity);
        String threadId = ComposeMessageActivity.getThreadId(activity);
        if (threadId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        String[] args = new String[] { threadId };
        try {
            context.getContentResolver().update(Uri.parse("content://sms"), values,
                    "thread_id=? AND read=0", args);
            context.getContentResolver().update(Uri.parse("content://mms"), values,
                    "thread_id=? AND read=0", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startService(new Intent(context, NotifyUnReadSmsService.class));
    }
}
