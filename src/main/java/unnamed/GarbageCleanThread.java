package unnamed;

import com.belvatro.safe.optimize.GarbageDetailActivity;
import com.belvatro.safe.optimize.GarbageItem;

import java.io.File;
import java.util.ArrayList;

/** Deletes the files of the checked groups of the system garbage page; those groups empty. */
public class GarbageCleanThread implements Runnable {
    private final GarbageDetailActivity activity;

    public GarbageCleanThread(GarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectionLocked = true;
        ArrayList rows = activity.groupRows;
        for (int i = 0; rows != null && i < rows.size(); i++) {
            GarbageRow row = (GarbageRow) rows.get(i);
            if (!row.checked || row.count == 0) {
                continue;
            }
            ArrayList files = i == 0 ? GarbageScanData.getAppCacheFiles() : activity.findFilesByType(row.title);
            if (files != null) {
                for (Object o : files) {
                    GarbageItem item = (GarbageItem) o;
                    File file = new File(item.path);
                    if (item.type == 5) {
                        file.delete();
                    } else {
                        CleanDataManager.delete(file);
                    }
                }
                files.clear();
            }
            activity.totalSize -= row.size;
            row.count = 0;
            row.size = 0;
            row.checked = false;
        }
        new GarbageDetailHandler(activity).sendEmptyMessage(2);
    }
}
