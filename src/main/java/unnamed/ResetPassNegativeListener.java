package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpResetPassView;

/** Cancel on "send a code to this number": nothing is sent; "next" asks again. */
public class ResetPassNegativeListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassNegativeListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpResetPassView.setAccount(view, null);
    }
}
