package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.backup.BackUpAccountView;
import com.belvatro.safe.backup.BackUpLoginView;

/** "Log in" on the expired-login dialog: the login screen opens; the notice has been seen. */
public class LoginExpiredConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpAccountView view;

    public LoginExpiredConfirmListener(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpAccountView.loginExpired = false;
        view.startActivity(new Intent(view, BackUpLoginView.class));
    }
}
