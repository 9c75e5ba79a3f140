package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

/** Cancelling a network step of the select screen: the run stops (see SyncCancelListener). */
public class RemoteDownloadCancelListener extends SyncCancelListener {
    public RemoteDownloadCancelListener(BackUpSelectView view) {
        super(view);
    }
}
