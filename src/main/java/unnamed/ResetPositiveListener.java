package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.backup.BackUpAccountView;
import com.belvatro.safe.backup.BackUpLoginView;

/** "Log in again" on the account screen's server error: the login screen opens. */
public class ResetPositiveListener implements DialogInterface.OnClickListener {
    private final BackUpAccountView view;

    public ResetPositiveListener(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.startActivity(new Intent(view, BackUpLoginView.class));
    }
}
