package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.VipMsgThread;

/** The private conversation's menu: add the number to the contacts, call, delete, back up, export. */
public class ThreadTitleActionListener implements View.OnClickListener {
    private static final CharSequence[] ITEMS = { "\u6dfb\u52a0\u5230\u8054\u7cfb\u4eba", "\u547c\u53eb", "\u5220\u9664\u4f1a\u8bdd", "\u5907\u4efd\u4f1a\u8bdd", "\u5bfc\u51fa\u4f1a\u8bdd" };
    private final VipMsgThread thread;

    public ThreadTitleActionListener(VipMsgThread thread) {
        this.thread = thread;
    }

    public void onClick(View v) {
        new AlertDialogBuilder(thread).setTitle(R.string.dialog_tip).setItems(ITEMS, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                thread.handleThreadMenu(which);
            }
        }).show();
    }
}
