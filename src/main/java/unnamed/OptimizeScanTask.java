package unnamed;

import android.os.AsyncTask;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;
import com.belvatro.safe.optimize.model.CleanCacheModel;
import com.belvatro.safe.optimize.model.SysOptGroupItem;

import java.util.ArrayList;

/**
 * The clean page's scan. When the background preload left a complete clean cache, its groups are
 * shown at once; otherwise the scan service is bound and does the scan. It ends when all five
 * groups are loaded, and then opens the groups that hold data.
 */
public class OptimizeScanTask extends AsyncTask {
    private final SystemOptimize optimize;

    public OptimizeScanTask(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (AppPrefs.isCleanCacheReady(optimize.getApplicationContext()) && SystemOptimize.accessLoadCleanModel(optimize)) {
            AppPrefs.setCleanCacheReady(optimize.getApplicationContext(), false);
            showCachedModel(SystemOptimize.cleanCacheModel);
        } else {
            SystemOptimize.accessBindOptimizeService(optimize);
        }
        try {
            SystemOptimize.getReadyLatch(optimize).await();
        } catch (InterruptedException e) {
            return null;
        }
        return null;
    }

    private void showCachedModel(CleanCacheModel model) {
        model.resetRecomendDataState();
        SystemOptimize.setScanFinished(optimize, true);
        SystemOptimize.setTotalSize(optimize, model.mSizeTotal);
        SystemOptimize.setSelectedSize(optimize, model.mSizeTotalSel);
        optimize.deepCleanSize = model.mSizeDeepData;
        SystemOptimize.accessOnGroup0Loaded(optimize, saved(model, 0));
        optimize.group0Loaded = true;
        SystemOptimize.accessOnGroup1Loaded(optimize, saved(model, 1));
        optimize.group1Loaded = true;
        SystemOptimize.accessFlushCacheGarbage(optimize);
        SystemOptimize.accessOnGroup2Loaded(optimize, saved(model, 2));
        SystemOptimize.accessOnGroup3Loaded(optimize, saved(model, 3));
        for (int i = 0; i < 4; i++) {
            SystemOptimize.getReadyLatch(optimize).countDown();
        }
        new Thread(new DeepScanRunnable(optimize)).start();
    }

    private static CLeanSavedDatasModel saved(CleanCacheModel model, int group) {
        SysOptGroupItem item = (SysOptGroupItem) model.mGroupItems.get(group);
        return new CLeanSavedDatasModel(item.sizeTotal, item.sizeSel, (ArrayList) model.mChildItems.get(group));
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!isCancelled()) {
            SystemOptimize.accessExpandGroups(optimize);
            SystemOptimize.accessSendRefreshGroups(optimize);
        }
    }
}
