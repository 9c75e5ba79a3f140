package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;
import com.belvatro.safe.vipcenter.VipMsgThread;

/** Marks the box around a text field as selected while the field has the focus. */
public class InputFocusListener implements View.OnFocusChangeListener {
    private LinearLayout box;

    public InputFocusListener(IpCallSettingActivity activity, LinearLayout box) {
        this.box = box;
    }

    /** The private conversation's input bar. */
    public InputFocusListener(VipMsgThread thread) {
        this.box = VipMsgThread.getInputBar(thread);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        LinearLayout target = box;
        if (target != null) {
            target.setSelected(hasFocus);
        }
    }
}
