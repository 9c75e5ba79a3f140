package unnamed;

import com.belvatro.safe.optimize.AdGarbageDetailActivity;
import com.belvatro.safe.optimize.AdGarbageItem;

import java.util.ArrayList;
import java.util.Iterator;

/** Deletes the files of the checked ad garbage groups; those rows leave the list. */
public class AdCleanThread implements Runnable {
    private final AdGarbageDetailActivity activity;

    public AdCleanThread(AdGarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editing = true;
        long freed = 0;
        ArrayList items = activity.items;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            AdGarbageRow row = (AdGarbageRow) it.next();
            if (!row.checked) {
                continue;
            }
            AdGarbageItem item = (AdGarbageItem) activity.garbageMap.get(row.key);
            if (item != null) {
                CleanDataManager.deleteFiles(item.adFilePaths);
                activity.garbageMap.remove(row.key);
            }
            freed += row.size;
            it.remove();
        }
        activity.reservedSize = freed;
        activity.totalSize = 0;
        new AdGarbageHandler(activity).sendEmptyMessage(2);
    }
}
