package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** The export of the private conversation declined. */
public class DialogCancelClickListener implements DialogInterface.OnClickListener {
    private final VipMsgThread thread;

    public DialogCancelClickListener(VipMsgThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        Cursor c = VipMsgThread.getThreadCursor(thread);
        if (c != null && !c.isClosed()) c.close();
    }
}
