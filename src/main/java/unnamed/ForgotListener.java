package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.view.BgPasswordView;

/** "Forgot password" on the gate's password dialog: the password goes by SMS to the safe phone. */
public class ForgotListener implements DialogInterface.OnClickListener, View.OnClickListener {
    private final BgPasswordView gate;

    public ForgotListener(BgPasswordView gate) {
        this.gate = gate;
    }

    public void onClick(DialogInterface dialog, int which) {
        BgPasswordView.requestRecoverySms(gate, true);
    }

    public void onClick(View v) {
        BgPasswordView.requestRecoverySms(gate, true);
    }
}
