package unnamed;

import com.belvatro.safe.optimize.model.CleanScanScoreItem;

import java.util.ArrayList;

/**
 * A deep clean page opened while the clean page's scan still runs: it gets the running totals and,
 * at the end, the deep clean items (SystemOptimize.cleanResultAdapter).
 */
public interface CleanPageCallback {
    default void onDeepItemsLoaded(ArrayList items) { onScanDeepDataEnd(items); }

    /** The deep clean page's name for it. */
    void onScanDeepDataEnd(ArrayList items);

    void onScanScoreItem(CleanScanScoreItem item);
}
