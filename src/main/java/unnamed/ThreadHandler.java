package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.vipcenter.VipMsgThread;

/**
 * The private conversation's handler (VipMsgThread): 1 its messages changed (they are read again,
 * or obj is the new cursor).
 */
public class ThreadHandler extends Handler {
    private final VipMsgThread thread;

    public ThreadHandler(VipMsgThread thread) {
        super(Looper.getMainLooper());
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (thread.isFinishing()) {
                    if (msg.obj != null) ((Cursor) msg.obj).close();
                    return;
                }
                Cursor cursor = (Cursor) msg.obj;
                if (cursor == null) {
                    cursor = thread.getContentResolver().query(SmsContract.CONTENT_URI, VipMsgThread.MESSAGE_PROJECTION, "thread_id=?",
                            new String[] { String.valueOf(VipMsgThread.getThreadId(thread)) }, "date ASC");
                }
                VipMsgThread.getAdapter(thread).changeCursor(cursor);
                break;
        }
    }
}
