package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.EnterVip;

/** Cancelling the gate's forgotten-password dialog leaves the gate. */
public class RecoverCancelListener implements DialogInterface.OnCancelListener {
    private final EnterVip vip;

    public RecoverCancelListener(EnterVip vip) {
        this.vip = vip;
    }

    public void onCancel(DialogInterface dialog) {
        EnterVip.goToMain(vip);
    }
}
