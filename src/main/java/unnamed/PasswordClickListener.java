package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.Pickproof2;
import com.belvatro.safe.service.PickOptService;
import com.belvatro.safe.view.BgPasswordView;

/**
 * The typed password checked against the anti-theft password: on the gate's password dialog
 * (BgPasswordView: OK enters, "change password" opens the password page, cancel leaves; a wrong
 * password is refused), and as the pattern check of the lock window (PickOptService: the right
 * pattern unlocks the phone).
 */
public class PasswordClickListener implements DialogInterface.OnClickListener, OnPatternListener {
    private BgPasswordView gate;
    private EditText input;
    private PickOptService service;

    public PasswordClickListener(BgPasswordView gate, EditText input) {
        this.gate = gate;
        this.input = input;
    }

    public PasswordClickListener(PickOptService service) {
        this.service = service;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            gate.finish();
            return;
        }
        if (!input.getText().toString().trim().equals(AppPrefs.getPassword(gate, false))) {
            ToastUtil.showToast(gate.getApplicationContext(), R.string.pickproof_wrong_password);
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            gate.startActivity(new Intent(gate, Pickproof2.class));
            gate.finish();
        } else {
            BgPasswordView.launchLockScreen(gate);
        }
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(AppPrefs.getPassword(service, true))) return false;
        HintClickListener.unlock(service);
        return true;
    }
}
