package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** OK on "verify the number by SMS": the code goes out to the number typed. */
public class RegisterPositiveListener implements DialogInterface.OnClickListener {
    private final BackUpRegisterView view;

    public RegisterPositiveListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpRegisterView.requestVerificationCode(view);
    }
}
