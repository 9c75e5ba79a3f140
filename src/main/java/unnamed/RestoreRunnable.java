package unnamed;

import java.util.ArrayList;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Restores the selected pictures or videos (GridSecretPicActivity); those put elsewhere are counted. */
public class RestoreRunnable implements Runnable {
    private final GridSecretPicActivity activity;
    private final int count;

    public RestoreRunnable(GridSecretPicActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        GridSecretPicActivity.setCancelled(activity, false);
        GridSecretPicActivity.setErrorCount(activity, 0);
        activity.restoredCount = 0;
        activity.failedCount = 0;
        ArrayList<Object> ids = new ArrayList<Object>(GridSecretPicActivity.getSelectedItems(activity).keySet());
        for (int i = 0; i < ids.size() && i < count && !GridSecretPicActivity.isCancelled(activity); i++) {
            int result = SecretDirectory.restore(activity.getApplicationContext(), ((Long) ids.get(i)).longValue());
            if (result == SecretDirectory.FAILED) activity.failedCount++;
            else activity.restoredCount++;
            if (result != SecretDirectory.RESTORED) GridSecretPicActivity.incrementErrorCount(activity);
            GridSecretPicActivity.incrementProgress(activity);
            GridSecretPicActivity.getHandler(activity).sendEmptyMessage(6);
        }
        GridSecretPicActivity.getHandler(activity).sendEmptyMessage(7);
    }
}
