package unnamed;

import android.content.Context;
import android.os.Environment;

import android.app.AppGlobals;
import com.belvatro.safe.optimize.GarbageDetailActivity;
import com.belvatro.safe.optimize.GarbageItem;
import com.belvatro.safe.optimize.model.AppCacheInfoPathsBaseItem;
import com.belvatro.safe.optimize.model.AppCacheInfosBaseItem;
import com.belvatro.safe.optimize.model.AppFilePathInfo;
import com.belvatro.safe.optimize.model.SysGarbageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The scans of the garbage pages: system garbage by kind (1 temporary, 2 log, 3 invalid, 4
 * thumbnail, 5 empty folder), the apps' cache junk, and ad garbage.
 */
public class GarbageScanData {
    public static long appCacheSize;
    private static ArrayList appCacheFiles = new ArrayList();

    public static synchronized ArrayList getAppCacheFiles() {
        return appCacheFiles;
    }

    public static ArrayList loadGarbage(GarbageDetailActivity activity) {
        CleanDataManager manager = CleanDataManager.getInstance(activity);
        ArrayList result = new ArrayList();
        manager.scanSysGarbage();
        SysGarbageItem sys = CleanDataManager.sysGarbageItem;
        addAll(result, sys.mTmp, 1);
        addAll(result, sys.mLog, 2);
        addAll(result, sys.mLost, 3);
        addAll(result, sys.mThumb, 4);
        addEmptyDirs(result, Environment.getExternalStorageDirectory(), true);
        loadAppCache(manager);
        return result;
    }

    private static void addAll(ArrayList result, List items, int type) {
        for (Object o : items) {
            GarbageItem item = (GarbageItem) o;
            item.type = type;
            result.add(item);
        }
    }

    /** Empty folders under dir (not dir itself); white paths are left alone. */
    private static boolean addEmptyDirs(ArrayList result, File dir, boolean top) {
        if (WhiteListManager.getInstance().findWhiteItem(dir.getAbsolutePath()) != null) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean empty = true;
        for (File child : children) {
            if (!child.isDirectory() || !addEmptyDirs(result, child, false)) {
                empty = false;
            }
        }
        if (empty && !top) {
            result.add(new GarbageItem(dir, 5));
        }
        return empty;
    }

    private static synchronized void loadAppCache(CleanDataManager manager) {
        manager.scanAppCache();
        appCacheFiles = new ArrayList();
        appCacheSize = 0;
        synchronized (CleanDataManager.appCacheInfoMap) {
            for (Object o : CleanDataManager.appCacheInfoMap.values()) {
                AppCacheInfosBaseItem app = (AppCacheInfosBaseItem) o;
                for (Object p : app.pathItems) {
                    AppCacheInfoPathsBaseItem path = (AppCacheInfoPathsBaseItem) p;
                    if (!path.garbage) {
                        continue;
                    }
                    for (Object f : path.filePaths) {
                        AppFilePathInfo file = (AppFilePathInfo) f;
                        if (!file.fileWhiteLisst) {
                            GarbageItem item = new GarbageItem(new File(file.filePath), 0);
                            appCacheFiles.add(item);
                            appCacheSize += item.size;
                        }
                    }
                }
            }
        }
    }

    /** The ad garbage, by ad name. */
    public static HashMap loadAdGarbage() {
        Context context = AppGlobals.getInitialApplication();
        CleanDataManager.getInstance(context).scanAdGarbage();
        synchronized (CleanDataManager.adGarbageMap) {
            return new HashMap(CleanDataManager.adGarbageMap);
        }
    }

    public static synchronized void clear() {
        appCacheFiles = new ArrayList();
        appCacheSize = 0;
    }
}
