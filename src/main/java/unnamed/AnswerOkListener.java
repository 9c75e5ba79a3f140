package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** OK of the auto-lock text dialog (VipCenterSetup dialog 6). */
public class AnswerOkListener implements DialogInterface.OnClickListener {
    private final VipCenterSetup setup;
    private final EditText input;

    public AnswerOkListener(VipCenterSetup setup, EditText input) {
        this.setup = setup;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) AppPrefs.setAutoLockAnswer(setup, input.getText().toString().trim());
    }
}
