package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.EnterVip;

/** Cancelling the new-pattern dialog (after a forgotten pattern) leaves the gate. */
public class NewPatternCancelListener implements DialogInterface.OnCancelListener {
    private final EnterVip vip;

    public NewPatternCancelListener(EnterVip vip) {
        this.vip = vip;
    }

    public void onCancel(DialogInterface dialog) {
        EnterVip.setLockPattern(vip, null);
        EnterVip.goToMain(vip);
    }
}
