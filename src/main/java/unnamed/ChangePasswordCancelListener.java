package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpChangePassView;

/** Cancel on "the old password will no longer work": the password stays. */
public class ChangePasswordCancelListener implements DialogInterface.OnClickListener {
    public ChangePasswordCancelListener(BackUpChangePassView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
