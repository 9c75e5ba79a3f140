package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** A message's menu in the private conversation: forward, delete, copy, put back in the inbox. */
public class MenuConfirmListener implements DialogInterface.OnClickListener {
    private final VipMsgThread thread;

    public MenuConfirmListener(VipMsgThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        thread.handleMessageMenu(which);
    }
}
