package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** The export format of the private conversation picked (0 text, 1 csv): it is written to storage. */
public class DialogDeleteClickListener implements DialogInterface.OnClickListener {
    private final VipMsgThread thread;

    public DialogDeleteClickListener(VipMsgThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        Cursor c = VipMsgThread.getThreadCursor(thread);
        VipMsgThread.exportMessages(thread, which, c);
        if (c != null) c.close();
    }
}
