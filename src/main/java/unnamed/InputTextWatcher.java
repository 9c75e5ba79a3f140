package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.vipcenter.VipMsgThread;

/** Keeps what is typed in the private conversation as its draft ("threadId#text"). */
public class InputTextWatcher implements TextWatcher {
    private final VipMsgThread thread;

    public InputTextWatcher(VipMsgThread thread) {
        this.thread = thread;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        VipMsgThread.setDraft(s.length() == 0 ? "" : VipMsgThread.getThreadId(thread) + "#" + s);
    }
}
