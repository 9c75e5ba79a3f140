package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpAccountView;

/** Cancel of the account screen's password dialog: no sync; the dialog is built afresh next time. */
public class InputCancelListener implements DialogInterface.OnClickListener {
    private final BackUpAccountView view;

    public InputCancelListener(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(500);
    }
}
