package unnamed;

import com.belvatro.safe.optimize.RepeatFileListActivity;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/** The duplicate scan's news for its page: each group found, and the end. */
public class RepeatScanListener {
    private final RepeatFileListActivity activity;

    public RepeatScanListener(RepeatFileListActivity activity) {
        this.activity = activity;
    }

    private void take(CachedScanTask task) {
        synchronized (activity.repeatFiles) {
            activity.repeatFiles.clear();
            activity.repeatFiles.addAll((Collection) task.getResults());
        }
    }

    public void onFound(CachedScanTask task) {
        take(task);
        RepeatFileListActivity.requestRefreshOf(activity);
    }

    public void onDone(CachedScanTask task) {
        take(task);
        DataStore.getInstance(activity.getApplicationContext()).put(task.getKey(), new CopyOnWriteArrayList(task.getResults()));
        RepeatFileListActivity.setScanDone(activity, true);
        RepeatFileListActivity.setShowSummary(activity, true);
        RepeatFileListActivity.requestRefreshOf(activity);
    }
}
