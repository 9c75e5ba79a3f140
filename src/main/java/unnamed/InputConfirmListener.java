package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.backup.BackUpAccountView;
import com.belvatro.safe.backup.BackUpLoginView;

/**
 * OK of the account screen's password dialog (a sync without a remembered password): the password
 * typed is used for the sync. Another account, or no password (the expired form), goes to the
 * login screen.
 */
public class InputConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpAccountView view;
    private final EditText password;
    private final boolean expired;
    private final EditText account;

    public InputConfirmListener(BackUpAccountView view, EditText password, boolean expired, EditText account) {
        this.view = view;
        this.password = password;
        this.expired = expired;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.removeDialog(500);
        String pass = password.getVisibility() == View.VISIBLE ? password.getText().toString() : "";
        String other = account.getText().toString().trim();
        if (expired || pass.length() == 0
                || other.length() > 0 && !other.equals(AppPrefs.getAccountName(view))
                        && !other.equals(BackUpAccountView.getBackupAccount(view))) {
            view.startActivity(new Intent(view, BackUpLoginView.class));
            return;
        }
        AppPrefs.setAccountPassword(view, pass);
        AccountHandler.startSync(view);
    }
}
