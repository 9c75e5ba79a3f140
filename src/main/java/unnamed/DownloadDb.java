package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The download manager's downloads, seen from the update list. */
public final class DownloadDb {
    private DownloadDb() {
    }

    public static List loadAll(Context context) {
        List<DownloadRecord> records = new ArrayList<DownloadRecord>();
        for (DownloadInfo d : DownloadHelper.getTasks(context)) {
            records.add(new DownloadRecord(d.getUri(), d.getExt(), d.getTitle(), d.getControl()));
        }
        return records;
    }
}
