package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** Deleting the private conversation confirmed: its messages and itself go, and it closes. */
public class DeleteThreadListener implements DialogInterface.OnClickListener {
    private final VipMsgThread thread;
    private final long threadId;

    public DeleteThreadListener(VipMsgThread thread, long threadId) {
        this.thread = thread;
        this.threadId = threadId;
    }

    public void onClick(DialogInterface dialog, int which) {
        String[] id = { String.valueOf(threadId) };
        thread.getContentResolver().delete(SmsContract.CONTENT_URI, "thread_id=?", id);
        thread.getContentResolver().delete(ThreadContract.CONTENT_URI, "_id=?", id);
        thread.finish();
    }
}
