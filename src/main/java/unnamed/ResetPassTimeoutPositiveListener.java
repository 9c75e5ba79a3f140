package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpResetPassView;

/** OK on "no SMS came": the code is typed in by hand in the code field. */
public class ResetPassTimeoutPositiveListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassTimeoutPositiveListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpResetPassView.getCodeEdit(view).requestInputFocus();
    }
}
