package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpResetPassView;

/** Cancel on "no SMS came": the reset starts over ("next" asks to send a code again). */
public class ResetPassTimeoutNegativeListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassTimeoutNegativeListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpResetPassView.setAccount(view, null);
    }
}
