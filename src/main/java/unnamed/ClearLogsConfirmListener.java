package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.backup.BackUpLogsView;

/** Clear of the backup log's dialog: every row goes, and with them the delete icon. */
public class ClearLogsConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpLogsView view;

    public ClearLogsConfirmListener(BackUpLogsView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.getContentResolver().delete(LogProvider.CONTENT_URI, null, null);
        view.titleView.setIconContainerVisibility(View.GONE);
    }
}
