package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** Deleting one private message confirmed: it goes, and its conversation's count follows. */
public class DeleteMessageListener implements DialogInterface.OnClickListener {
    private final VipMsgThread thread;
    private final long messageId;

    public DeleteMessageListener(VipMsgThread thread, long messageId) {
        this.thread = thread;
        this.messageId = messageId;
    }

    public void onClick(DialogInterface dialog, int which) {
        thread.getContentResolver().delete(SmsContract.CONTENT_URI, "_id=?", new String[] { String.valueOf(messageId) });
        String[] t = { String.valueOf(VipMsgThread.getThreadId(thread)) };
        Cursor c = thread.getContentResolver().query(SmsContract.CONTENT_URI, new String[] { "_id" }, "thread_id=?", t, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("message_count", count);
        thread.getContentResolver().update(ThreadContract.CONTENT_URI, v, "_id=?", t);
        VipMsgThread.reloadThread(thread);
    }
}
