package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** Cancel on "verify the number by SMS": nothing is sent. */
public class RegisterNegativeListener implements DialogInterface.OnClickListener {
    public RegisterNegativeListener(BackUpRegisterView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
