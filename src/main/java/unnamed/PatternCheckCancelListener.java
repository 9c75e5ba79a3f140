package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.EnterVip;

/** Cancelling the gate's pattern dialog leaves the gate. */
public class PatternCheckCancelListener implements DialogInterface.OnCancelListener {
    private final EnterVip vip;

    public PatternCheckCancelListener(EnterVip vip) {
        this.vip = vip;
    }

    public void onCancel(DialogInterface dialog) {
        EnterVip.goToMain(vip);
    }
}
