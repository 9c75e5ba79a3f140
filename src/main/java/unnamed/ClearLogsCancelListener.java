package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpLogsView;

/** Cancel of the backup log's clear dialog: the log stays. */
public class ClearLogsCancelListener implements DialogInterface.OnClickListener {
    public ClearLogsCancelListener(BackUpLogsView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
