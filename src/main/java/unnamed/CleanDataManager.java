package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvatro.safe.optimize.AdGarbageItem;
import com.belvatro.safe.optimize.OptimizeInterface;
import com.belvatro.safe.optimize.model.AppCacheInfoPathsBaseItem;
import com.belvatro.safe.optimize.model.AppCacheInfosBaseItem;
import com.belvatro.safe.optimize.model.AppDeepCacheItem;
import com.belvatro.safe.optimize.model.AppFilePathInfo;
import com.belvatro.safe.optimize.model.SysGarbageItem;
import com.belvatro.safe.vipcenter.secret.bean.ApkListItem;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the clean engine scans and turns the records they report (see stubs/native/clean_v2.6.c)
 * into the scan service's data: app caches, residue, deep caches, system garbage, ad garbage,
 * apk files and big files. Each found file is also passed to scanListener with the score index it
 * counts under: 1 ad, 2 app garbage, 3 system garbage, 4 residue, 5 apk, 6 big file, 7 deep cache.
 */
public class CleanDataManager implements CleanNativeCallBack, FileCheckListener {
    /** Files of at least this many MB count as big files. */
    public static final int BIG_FILE_MB = 10;

    public static Map appCacheInfoMap = new LinkedHashMap();
    public static HashMap extDeepCacheMap = new HashMap();
    public static SysGarbageItem sysGarbageItem = new SysGarbageItem();
    public static Map adGarbageMap = new LinkedHashMap();
    public static ScanSizeListener scanListener;

    private static CleanDataManager instance;

    private final Context context;
    private final PackageManager packageManager;
    private HashMap vestigeMap = new HashMap();
    private final ArrayList apkList = new ArrayList();
    private final ArrayList bigFileList = new ArrayList();
    private final ArrayList whitePaths = new ArrayList();

    private CleanDataManager(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
    }

    public static synchronized CleanDataManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CleanDataManager(context);
        }
        return instance;
    }

    private OptimizeInterface engine() {
        OptimizeInterface engine = OptimizeInterface.getInstance();
        engine.mCleanNativeCallBack = this;
        return engine;
    }

    private String rules() {
        return CacheRuleManager.getInstance().writeEngineRules(context);
    }

    // ---- scans ----

    public void scanAppCache() {
        synchronized (appCacheInfoMap) {
            appCacheInfoMap.clear();
        }
        engine().App_Scanning(1, rules(), "", "cn", 1);
    }

    public HashMap scanVestige() {
        vestigeMap = new HashMap();
        String rules = rules();
        engine().Uninstall_Scanning(rules, "", "cn", 1);
        engine().Remain_Scanning(0, rules, "", "cn", 1);
        return vestigeMap;
    }

    public void scanDeepCache() {
        synchronized (extDeepCacheMap) {
            extDeepCacheMap.clear();
        }
        engine().App_advanced_Scanning(1, rules(), "", "cn", 1);
    }

    public long scanSysGarbage() {
        sysGarbageItem = new SysGarbageItem();
        engine().App_Scanning(2, rules(), "", "cn", 1);
        return sysGarbageItem.mTotalSize;
    }

    /** [0] the number of ad files, [1] their total size. */
    public long[] scanAdGarbage() {
        synchronized (adGarbageMap) {
            adGarbageMap.clear();
        }
        engine().Ad_Scanning(rules(), 0, 1);
        long count = 0;
        long size = 0;
        synchronized (adGarbageMap) {
            for (Object o : adGarbageMap.values()) {
                AdGarbageItem item = (AdGarbageItem) o;
                count += item.adFilePaths.size();
                size += item.size;
            }
        }
        return new long[] {count, size};
    }

    /** The caches apps keep in their internal data folders that this app can read. */
    public long scanSoftCache() {
        long size = 0;
        for (Object o : softCacheDirs()) {
            File dir = (File) o;
            long dirSize = sizeOf(dir);
            if (dirSize > 0) {
                size += dirSize;
                report(dirSize, dir.getPath(), 3, true);
            }
        }
        return size;
    }

    public ArrayList softCacheDirs() {
        ArrayList dirs = new ArrayList();
        for (Object o : packageManager.getInstalledApplications(0)) {
            ApplicationInfo info = (ApplicationInfo) o;
            if (info.dataDir == null) {
                continue;
            }
            File cache = new File(info.dataDir, "cache");
            if (cache.canRead()) {
                dirs.add(cache);
            }
        }
        return dirs;
    }

    /** Finds the apk files and the big files on the storage. */
    public void finishFileScan() {
        synchronized (apkList) {
            apkList.clear();
        }
        synchronized (bigFileList) {
            bigFileList.clear();
        }
        String rules = rules();
        engine().Big_file_Scanning(rules, 2, 0, "", rules, 1);
        engine().Big_file_Scanning(rules, 1, BIG_FILE_MB, "", rules, 1);
    }

    public ArrayList getApkList() {
        synchronized (apkList) {
            return new ArrayList(apkList);
        }
    }

    public ArrayList getBigFileList() {
        synchronized (bigFileList) {
            return new ArrayList(bigFileList);
        }
    }

    /** The white paths that exist now (a file under one is never junk). */
    public ArrayList scanWhitePaths() {
        synchronized (whitePaths) {
            whitePaths.clear();
        }
        engine().White_Path_Scanning(rules(), 1);
        synchronized (whitePaths) {
            return new ArrayList(whitePaths);
        }
    }

    @Override
    public void onFileChecked(String path, long size) {
        report(size, path, 3, true);
    }

    // ---- records ----

    private void report(long size, String path, int index, boolean checked) {
        ScanSizeListener listener = scanListener;
        if (listener != null && size > 0) {
            listener.onScanSizeUpdate(size, path, index, checked);
        }
    }

    private String labelOf(String packageName, String fallback) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (Exception e) {
            String name = CacheRuleManager.getInstance().appNameOf(packageName);
            return name != null ? name : fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The path item for dir, appended to the app's list when the last one is another folder. */
    private static AppCacheInfoPathsBaseItem pathFor(AppCacheInfosBaseItem app, String dir, String desc,
                                                      String descDel, boolean garbage, boolean share) {
        AppCacheInfoPathsBaseItem last = app.pathItems == null || app.pathItems.isEmpty() ? null
                : (AppCacheInfoPathsBaseItem) app.pathItems.get(app.pathItems.size() - 1);
        if (last != null && last.path.equals(dir)) {
            return last;
        }
        app.addPath(new AppCacheInfoPathsBaseItem(app.packagename, app.appName, dir, 0, false, garbage, share));
        app.addDesc2LastPath(desc);
        app.addDescDel2LastPath(descDel);
        return (AppCacheInfoPathsBaseItem) app.pathItems.get(app.pathItems.size() - 1);
    }

    private void onRecord(String info) {
        if (info == null || info.length() < 2) {
            return;
        }
        String[] f = info.split("\\|", -1);
        switch (f[0].charAt(0)) {
        case 'C':
            onCacheRecord(f);
            break;
        case 'R':
            onResidueRecord(f);
            break;
        case 'D':
            onDeepRecord(f);
            break;
        case 'G': {
            long size = parseLong(f[3]);
            sysGarbageItem.addItem(f[2], Integer.parseInt(f[1]));
            report(size, f[2], 3, true);
            break;
        }
        case 'A':
            onAdRecord(f);
            break;
        case 'K':
            onApkRecord(f[1], parseLong(f[2]));
            break;
        case 'B': {
            BigFileItem item = new BigFileItem();
            item.path = f[1];
            item.fileSize = parseLong(f[2]);
            item.fileName = f[1].substring(f[1].lastIndexOf('/') + 1);
            synchronized (bigFileList) {
                bigFileList.add(item);
            }
            report(item.fileSize, item.path, 6, false);
            break;
        }
        case 'W':
            synchronized (whitePaths) {
                whitePaths.add(f[1]);
            }
            break;
        default:
            break;
        }
    }

    // C|pkg|app|dir|desc|descDel|flags|white|file|size
    private void onCacheRecord(String[] f) {
        int flags = Integer.parseInt(f[6]);
        boolean garbage = (flags & 1) != 0;
        boolean share = (flags & 2) != 0;
        boolean white = !"0".equals(f[7]);
        long size = parseLong(f[9]);
        synchronized (appCacheInfoMap) {
            AppCacheInfosBaseItem app = (AppCacheInfosBaseItem) appCacheInfoMap.get(f[1]);
            if (app == null) {
                app = new AppCacheInfosBaseItem(f[1]);
                app.appName = labelOf(f[1], f[2]);
                appCacheInfoMap.put(f[1], app);
            }
            AppCacheInfoPathsBaseItem path = pathFor(app, f[3], f[4], f[5], garbage, share);
            path.hasWhite |= white;
            app.addFilePath2LastPath(f[8], size, white, garbage, share);
        }
        boolean junk = garbage && !white;
        report(size, f[8], junk ? 2 : 7, junk);
    }

    // R|pkg|app|dir|desc|white|file|size
    private void onResidueRecord(String[] f) {
        boolean white = !"0".equals(f[5]);
        long size = parseLong(f[7]);
        synchronized (vestigeMap) {
            AppCacheInfosBaseItem app = (AppCacheInfosBaseItem) vestigeMap.get(f[1]);
            if (app == null) {
                app = new AppCacheInfosBaseItem(f[1]);
                app.appName = labelOf(f[1], f[2].length() > 0 ? f[2] : f[1]);
                vestigeMap.put(f[1], app);
            }
            AppCacheInfoPathsBaseItem path = pathFor(app, f[3], f[4], "", true, false);
            path.hasWhite |= white;
            app.addFilePath2LastPath(f[6], size, white, true, false);
        }
        report(size, f[6], white ? 7 : 4, !white);
    }

    // D|pkg|dir|file|size
    private void onDeepRecord(String[] f) {
        long size = parseLong(f[4]);
        synchronized (extDeepCacheMap) {
            AppDeepCacheItem app = (AppDeepCacheItem) extDeepCacheMap.get(f[1]);
            if (app == null) {
                app = new AppDeepCacheItem(f[1], labelOf(f[1], f[1]));
                extDeepCacheMap.put(f[1], app);
            }
            AppCacheInfoPathsBaseItem path = pathFor(app, f[2], "软件数据", "删除后软件保存的数据会丢失", false, false);
            path.addFilePathInfo(new AppFilePathInfo(f[3], size, false, false, false));
            app.size += size;
        }
        report(size, f[3], 7, false);
    }

    // A|name|dir|file|size
    private void onAdRecord(String[] f) {
        long size = parseLong(f[4]);
        synchronized (adGarbageMap) {
            AdGarbageItem item = (AdGarbageItem) adGarbageMap.get(f[1]);
            if (item == null) {
                item = new AdGarbageItem();
                item.name = f[1];
                adGarbageMap.put(f[1], item);
            }
            if (!item.adDirPaths.contains(f[2])) {
                item.adDirPaths.add(f[2]);
            }
            item.adItemList.add(f[3]);
            item.adFilePaths.add(f[3]);
            item.size += size;
        }
        report(size, f[3], 1, true);
    }

    private void onApkRecord(String path, long size) {
        ApkListItem item = new ApkListItem();
        item.path = path;
        item.appSize = size;
        item.appName = path.substring(path.lastIndexOf('/') + 1);
        PackageInfo archive = null;
        try {
            archive = packageManager.getPackageArchiveInfo(path, 0);
        } catch (Exception e) {
        }
        if (archive == null) {
            item.state = ApkListItem.APK_DAMAGED;
        } else {
            item.packageName = archive.packageName;
            item.versionCode = archive.versionCode;
            item.appVersion = archive.versionName;
            if (archive.applicationInfo != null) {
                archive.applicationInfo.sourceDir = path;
                archive.applicationInfo.publicSourceDir = path;
                item.appName = String.valueOf(archive.applicationInfo.loadLabel(packageManager));
            }
            item.state = stateOf(archive);
        }
        synchronized (apkList) {
            for (Object o : apkList) {
                ApkListItem seen = (ApkListItem) o;
                if (item.packageName != null && item.packageName.equals(seen.packageName)
                        && item.versionCode == seen.versionCode) {
                    item.state = ApkListItem.APK_REPEATED;
                }
            }
            apkList.add(item);
        }
        report(size, path, 5, item.state != ApkListItem.APK_UNINSTALLED && item.state != ApkListItem.APK_NEWERVER);
    }

    private int stateOf(PackageInfo archive) {
        try {
            PackageInfo installed = packageManager.getPackageInfo(archive.packageName, 0);
            if (archive.versionCode < installed.versionCode) {
                return ApkListItem.APK_OLDERVER;
            }
            if (archive.versionCode > installed.versionCode) {
                return ApkListItem.APK_NEWERVER;
            }
            return ApkListItem.APK_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ApkListItem.APK_UNINSTALLED;
        }
    }

    // ---- files ----

    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes each path (folders with all they hold) and returns the bytes freed. */
    public static long deleteFiles(Collection paths) {
        long freed = 0;
        if (paths == null) {
            return 0;
        }
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            Object path = it.next();
            if (path != null) {
                freed += delete(new File(path.toString()));
            }
        }
        return freed;
    }

    public static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        long size = file.isFile() ? file.length() : 0;
        if (file.delete()) {
            freed += size;
        }
        return freed;
    }

    // ---- engine callbacks ----

    private void onRecords(String info) {
        if (info != null) {
            for (String line : info.split("\n")) {
                onRecord(line);
            }
        }
    }

    public void onAppInfo(String info) { onRecord(info); }

    public void onAppBigInfo(String info) { onRecords(info); }

    public void onAdvancedInfo(String info) { onRecord(info); }

    public void onAdvancedBigInfo(String info) { onRecords(info); }

    public void onBigFileInfo(String info) { onRecord(info); }

    public void onUninstallInfo(String info) { onRecord(info); }

    public void onAdInfo(String info) { onRecord(info); }

    public void onAdBigInfo(String info) { onRecords(info); }

    public void onWhitePathInfo(String info) { onRecord(info); }

    public void onRemainInfo0(String info) { onRecord(info); }

    public void onRemainInfo1(String info) { onRecord(info); }

    public void onRemainInfo2(String info) { onRecord(info); }

    public void onRemainInfo3(String info) { onRecord(info); }

    public void onRemainInfo4(String info) { onRecord(info); }

    public void onRemainInfo5(String info) { onRecord(info); }

    public void onRemainInfo6(String info) { onRecord(info); }

    public void onRemainInfo7(String info) { onRecord(info); }

    public void onRemainInfo8(String info) { onRecord(info); }

    public void onRemainInfo9(String info) { onRecord(info); }

    public void onRemainBigInfo0(String info) { onRecords(info); }

    public void onRemainBigInfo1(String info) { onRecords(info); }

    public void onRemainBigInfo2(String info) { onRecords(info); }

    public void onRemainBigInfo3(String info) { onRecords(info); }

    public void onRemainBigInfo4(String info) { onRecords(info); }

    public void onRemainBigInfo5(String info) { onRecords(info); }

    public void onRemainBigInfo6(String info) { onRecords(info); }

    public void onRemainBigInfo7(String info) { onRecords(info); }

    public void onRemainBigInfo8(String info) { onRecords(info); }

    public void onRemainBigInfo9(String info) { onRecords(info); }
}
