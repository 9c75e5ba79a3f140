package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** OK of the registration error: the dialog goes, so the next error shows its own message. */
public class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final BackUpRegisterView view;

    public ErrorDialogListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(400);
    }
}
