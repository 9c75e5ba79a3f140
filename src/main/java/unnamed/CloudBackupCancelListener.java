package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

/** Cancelling a network step of the select screen: the run stops (see SyncCancelListener). */
public class CloudBackupCancelListener extends SyncCancelListener {
    public CloudBackupCancelListener(BackUpSelectView view) {
        super(view);
    }
}
