package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** The private conversation's back button. */
public class ThreadTitleBackListener implements View.OnClickListener {
    private final VipMsgThread thread;

    public ThreadTitleBackListener(VipMsgThread thread) {
        this.thread = thread;
    }

    public void onClick(View v) {
        thread.finish();
    }
}
