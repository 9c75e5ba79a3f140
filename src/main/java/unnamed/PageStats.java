package unnamed;

import android.content.Context;

/** Time spent on pages, kept on the phone: see Analytics. */
public class PageStats extends Analytics {
    private static PageStats stats;

    protected PageStats(Context c) {
        super(c);
    }

    public static synchronized PageStats getInstance(Context c) {
        if (stats == null) stats = new PageStats(c);
        return stats;
    }
}
