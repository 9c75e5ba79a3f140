package unnamed;

import android.net.Uri;

import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;

/** Deletes the SMS whose ids the delete-confirm screen was given, then tells its handler. */
public class DeleteThread extends Thread {
    private final DelUnHarassFilterActivity activity;

    public DeleteThread(DelUnHarassFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Object id : activity.msgIds) {
            activity.getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
        }
        activity.handler.sendEmptyMessage(0);
    }
}
