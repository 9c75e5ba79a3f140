package unnamed;

import java.util.ArrayList;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/** Deletes the selected hidden files for good (ListSecretFileActivity), one by one until stopped. */
public class DeleteSelectedTask implements Runnable {
    private final ListSecretFileActivity activity;
    private final int count;

    public DeleteSelectedTask(ListSecretFileActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        ListSecretFileActivity.setCancelled(activity, false);
        ArrayList<Object> ids = new ArrayList<Object>(ListSecretFileActivity.getSelectedItems(activity).keySet());
        for (int i = 0; i < ids.size() && i < count && !ListSecretFileActivity.isCancelled(activity); i++) {
            SecretDirectory.delete(Long.parseLong(String.valueOf(ids.get(i))));
            ListSecretFileActivity.incrementProgressCount(activity);
            ListSecretFileActivity.getHandler(activity).sendEmptyMessage(6);
        }
        ListSecretFileActivity.getHandler(activity).sendEmptyMessage(4);
    }
}
