package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** Cancelling the wait for the registration SMS: the code sent no longer counts. */
public class RegisterCancelListener implements DialogInterface.OnCancelListener {
    private final BackUpRegisterView view;

    public RegisterCancelListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BackUpRegisterView.setTypeState(view, 0);
        BackUpRegisterView.getHandler(view).removeMessages(10);
    }
}
