package unnamed;

import com.belvatro.safe.optimize.GarbageDetailActivity;

/** One group row of the system garbage page: a kind of junk file with its count and size. */
public class GarbageRow {
    public int iconRes;
    public String title;
    public int count;
    public long size;
    public boolean checked;

    public GarbageRow(GarbageDetailActivity activity, int iconRes, String title, int count, long size, boolean checked) {
        this.iconRes = iconRes;
        this.title = title;
        this.count = count;
        this.size = size;
        this.checked = checked;
    }
}
