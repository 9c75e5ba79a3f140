package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** Closes a message's menu. */
public class MenuCancelListener implements DialogInterface.OnClickListener {
    public MenuCancelListener(VipMsgThread thread) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
