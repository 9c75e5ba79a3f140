package unnamed;

import com.belvatro.safe.optimize.AdGarbageDetailActivity;

/** One ad garbage group row: its key in the ad garbage map, name, file count and size. */
public class AdGarbageRow {
    public String key;
    public String title;
    public int count;
    public long size;
    public boolean checked;

    public AdGarbageRow(AdGarbageDetailActivity activity, String key, String title, int count, long size, boolean checked) {
        this.key = key;
        this.title = title;
        this.count = count;
        this.size = size;
        this.checked = checked;
    }
}
