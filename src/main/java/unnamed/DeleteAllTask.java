package unnamed;

import java.util.ArrayList;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/**
 * The restore button's job in the secret file box (ListSecretFileActivity): each selected file goes
 * back to its place; those that cannot are counted as abnormal (moved to the restore directory).
 */
public class DeleteAllTask implements Runnable {
    private final ListSecretFileActivity activity;
    private final int count;

    public DeleteAllTask(ListSecretFileActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        ListSecretFileActivity.setCancelled(activity, false);
        ListSecretFileActivity.setAbnormalCount(activity, 0);
        ArrayList<Object> ids = new ArrayList<Object>(ListSecretFileActivity.getSelectedItems(activity).keySet());
        for (int i = 0; i < ids.size() && i < count && !ListSecretFileActivity.isCancelled(activity); i++) {
            int result = SecretDirectory.restore(activity.getApplicationContext(), Long.parseLong(String.valueOf(ids.get(i))));
            if (result != SecretDirectory.RESTORED) ListSecretFileActivity.incrementAbnormalCount(activity);
            ListSecretFileActivity.incrementProgressCount(activity);
            ListSecretFileActivity.getHandler(activity).sendEmptyMessage(6);
        }
        ListSecretFileActivity.getHandler(activity).sendEmptyMessage(5);
    }
}
