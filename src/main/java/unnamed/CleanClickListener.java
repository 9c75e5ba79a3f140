package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.historyclean.HistoryCleanActivity;
import com.belvatro.safe.view.CacheListView;

import java.util.ArrayList;

/**
 * A clean button. Privacy history clean: clears the checked histories. App cache list: deletes
 * the listed apps' caches in the background, then shows what was freed; pressed again (or with
 * nothing listed) it closes the page.
 */
public class CleanClickListener implements View.OnClickListener, Runnable {
    private HistoryCleanActivity history;
    private CacheListView cacheList;

    public CleanClickListener(HistoryCleanActivity history) {
        this.history = history;
    }

    public CleanClickListener(CacheListView cacheList) {
        this.cacheList = cacheList;
    }

    private com.belvatro.safe.memoryaccelerate.MemAccActivity memAcc;

    /** The memory acceleration's clean button (after an acceleration): the apps still running are ended too. */
    public CleanClickListener(com.belvatro.safe.memoryaccelerate.MemAccActivity memAcc) {
        this.memAcc = memAcc;
    }

    @Override
    public void onClick(View v) {
        if (memAcc != null) {
            com.belvatro.safe.memoryaccelerate.MemAccActivity.startCleaning(memAcc);
            return;
        }
        if (history != null) {
            if (HistoryCleanActivity.isScanningFor(history) || HistoryCleanActivity.isCleaningFor(history)) {
                return;
            }
            if (HistoryCleanActivity.getSelectedItems(history).isEmpty()) {
                Toast.makeText(history, "请选择要清理的痕迹", Toast.LENGTH_SHORT).show();
                return;
            }
            HistoryCleanActivity.startCleaningFor(history);
        } else if (cacheList != null) {
            if (CacheListView.isLoading(cacheList)) {
                return;
            }
            if (CacheListView.getItems(cacheList).isEmpty()) {
                cacheList.finish();
                return;
            }
            CacheListView.setCleaning(cacheList, true);
            CacheListView.getCleanButton(cacheList).setEnabled(false);
            new Thread(this).start();
        }
    }

    /** Deletes the listed apps' caches (the app cache list's background part). */
    @Override
    public void run() {
        ArrayList items = CacheListView.getItems(cacheList);
        for (Object o : new ArrayList(items)) {
            DeviceUtil.clearCache(((AppCacheInfo) o).getPackageName());
        }
        cacheList.runOnUiThread(new Runnable() {
            public void run() {
                CacheListView.setCleaning(cacheList, false);
                CacheListView.getItems(cacheList).clear();
                CacheListView.setCacheCount(cacheList, 0);
                CacheListView.setMode(cacheList, CacheListView.MODE_REPAIR_MODE);
                CacheListView.getCleanButton(cacheList).setEnabled(true);
                CacheListView.updateState(cacheList);
            }
        });
    }
}
