package unnamed;

import com.belvatro.safe.view.CacheListView;

/** Shows the app cache list's state (list and summary) on its screen's thread. */
public class CacheStateRunnable implements Runnable {
    private final CacheListView cacheView;

    public CacheStateRunnable(CacheListView cacheView) {
        this.cacheView = cacheView;
    }

    @Override
    public void run() {
        if (!cacheView.isFinishing()) {
            CacheListView.getCleanButton(cacheView).setEnabled(true);
            CacheListView.updateState(cacheView);
        }
    }
}
