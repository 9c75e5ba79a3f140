package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpAccountView;

/** Cancel on the account screen's sync error: the sync is left. */
public class DetailCancelListener implements DialogInterface.OnClickListener {
    public DetailCancelListener(BackUpAccountView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
