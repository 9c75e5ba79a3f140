package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpSelectView;

/** Cancelling the select screen's progress stops the run: its running step goes no further. */
public class SyncCancelListener implements DialogInterface.OnCancelListener {
    protected final BackUpSelectView view;

    public SyncCancelListener(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SyncManager m = BackUpSelectView.getSyncManager(view);
        if (m != null) m.stopped = true;
        BackUpSelectView.callDeleteTempFiles(view);
    }
}
