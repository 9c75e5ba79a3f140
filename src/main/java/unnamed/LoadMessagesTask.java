package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.belvatro.safe.plantask.NewYearSMSActivity;
import com.belvatro.safe.vipcenter.VipMsgThread;

import java.util.ArrayList;

/**
 * Off the main thread: reads the greeting texts (assets/newyear_sms.txt, one a line) for the
 * greeting list.
 * For a private conversation (VipMsgThread): its messages are marked read and it reads them again.
 */
public class LoadMessagesTask implements Runnable {
    private NewYearSMSActivity activity;
    private Context context;
    private VipMsgThread thread;

    public LoadMessagesTask(NewYearSMSActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public LoadMessagesTask(VipMsgThread thread) {
        this.thread = thread;
    }

    public void run() {
        if (thread != null) {
            ContentValues read = new ContentValues();
            read.put("read", 1);
            thread.getContentResolver().update(SmsContract.CONTENT_URI, read, "thread_id=? AND read=0",
                    new String[] { String.valueOf(VipMsgThread.getThreadId(thread)) });
            VipMsgThread.getHandler(thread).sendEmptyMessage(1);
            return;
        }
        ArrayList lines = new ArrayList();
        try {
            NewYearSMSActivity.readLines(context.getAssets().open("newyear_sms.txt"), lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList messages = activity.messages;
        if (messages != null) {
            for (Object line : lines) {
                if (((String) line).length() > 0) {
                    messages.add(line);
                }
            }
            NewYearSMSActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }
}
