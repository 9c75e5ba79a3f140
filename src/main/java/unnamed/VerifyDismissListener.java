package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.BgPasswordView;

/** The gate's password dialog closed: the gate (a screen of dialogs only) closes with it. */
public class VerifyDismissListener implements DialogInterface.OnDismissListener {
    private final BgPasswordView gate;

    public VerifyDismissListener(BgPasswordView gate) {
        this.gate = gate;
    }

    public void onDismiss(DialogInterface dialog) {
        BgPasswordView.finishGate(gate);
    }
}
