package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpResetPassView;

/** OK of "this number is not registered": the dialog goes, so it names the next number afresh. */
public class ResetPassErrorListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassErrorListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(300);
    }
}
