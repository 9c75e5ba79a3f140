package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpAccountView;

/** Retry on the account screen's server error: the sync runs again. */
public class ResetNeutralListener implements DialogInterface.OnClickListener {
    private final BackUpAccountView view;

    public ResetNeutralListener(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountHandler.startSync(view);
    }
}
