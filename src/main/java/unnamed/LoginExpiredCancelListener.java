package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpAccountView;

/** Cancel on the expired-login dialog: the notice has been seen. */
public class LoginExpiredCancelListener implements DialogInterface.OnClickListener {
    public LoginExpiredCancelListener(BackUpAccountView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpAccountView.loginExpired = false;
    }
}
