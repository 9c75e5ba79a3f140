/*
 * Runs the stages of a storage-cleaning scan in a bound Android service and publishes each stage's
 * result as a list of SysOptBaseModel rows with total and selected sizes. onCreate builds four
 * scan threads and registers this service as CleanDataManager's size listener. runScanByStatus
 * starts a subset of those threads chosen by scanStatus, while loadDeepCleanData merges
 * whitelisted leftover files, deep caches, APKs and big files into the deep stage. Each stage
 * saves its result through SavedDataStore under its own key, copies it into cacheMap when that map
 * exists, and sends a broadcast action. Actions broadcast while no scan is active are queued and
 * sent again when runScanByStatus begins, and size changes reported during scanning feed
 * scoreItem, from which score tasks are queued on a single-thread executor.
 */
package com.belvatro.safe.optimize;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.ibinder.ICleanMonitorImpl;
import com.belvatro.safe.optimize.model.AppCacheInfoPathsBaseItem;
import com.belvatro.safe.optimize.model.AppCacheInfosBaseItem;
import com.belvatro.safe.optimize.model.AppDeepCacheItem;
import com.belvatro.safe.optimize.model.AppFilePathInfo;
import com.belvatro.safe.optimize.model.AppGarbageItem;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;
import com.belvatro.safe.optimize.model.CleanScanScoreItem;
import com.belvatro.safe.optimize.model.ICleanCallback;
import com.belvatro.safe.optimize.model.ICleanScanServiceBinder$Stub;
import com.belvatro.safe.optimize.model.ICleanStatusCallback;
import com.belvatro.safe.optimize.model.SysGarbageItem;
import com.belvatro.safe.optimize.model.SysOptBaseModel;
import com.belvatro.safe.vipcenter.secret.bean.ApkListItem;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CleanCacheManager;
import unnamed.FeatureSupport;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.PerfTracer;
import unnamed.SavedDataStore;
import unnamed.SizeFormatter;
import unnamed.StatisticsReporter;
import unnamed.WhiteListManager;
import unnamed.CleanDataManager;
import unnamed.ScanSizeListener;
import unnamed.ScanServiceBinder;
import unnamed.VestigeScanRunnable;
import unnamed.AppScanRunnable;
import unnamed.RemainsScanRunnable;
import unnamed.FileScanRunnable;
import unnamed.CacheLoaderRunnable;
import unnamed.SortComparator;
import unnamed.ScoreRunnable;

/**
 * Implements ScanSizeListener so that registerScanService can install this instance in
 * CleanDataManager's static listener field; size changes then arrive through onScanSizeUpdate.
 */
public class OptimizeDataScanService extends Service implements ScanSizeListener {
   /**
    * Set in onCreate; the deep-done step reports the time elapsed since then, at most once per
    * day.
    */
   long startTime = 0;
   /**
    * Picks which scan threads runScanByStatus starts: 0, 2, 3 and 1 each enter the same
    * fall-through chain at a later point, and any other value starts none.
    */
   private int scanStatus;
   /**
    * True from runScanByStatus until onUnbind. While false, each load-done action is queued for
    * replay, and the deep-done step may write cacheMap to the preload cache.
    */
   private boolean scanning;
   /**
    * When null, updateSizeForPath still updates scoreItem but queues no score task and leaves the
    * counter untouched.
    */
   private ICleanCallback cleanCallback;

   private ICleanStatusCallback cleanStatusCallback;

   /**
    * The same binder instance is handed to every client in onBind.
    */
   private ICleanScanServiceBinder$Stub binder = new ScanServiceBinder(this);

   /**
    * Created in onCreate but not started there; a Java Thread may be started only once, so each of
    * these four runs at most once per service instance.
    */
   private Thread vestigeThread;

   private Thread appThread;

   private Thread remainsThread;

   private Thread fileThread;

   /**
    * Action strings queued by the load-done senders while scanning is false; sendPendingBroadcasts
    * sends them again.
    */
   private ArrayList pendingBroadcasts = new ArrayList();

   /**
    * Accumulates sizes by model flag and type through increaseSizeForIndex; its mSizeDeep and
    * mSizeTotalSel values are read when the deep stage is published.
    */
   private CleanScanScoreItem scoreItem = new CleanScanScoreItem();

   /**
    * One row per big file, filled by loadBigFileData and appended after the sorted deep-cache rows
    * in loadDeepCleanData.
    */
   List bigFileModels = new ArrayList();

   /**
    * Seeded by buildVestigeModels with each app's whitelisted leftover files, then extended in
    * buildDeepCacheModels with app and external deep caches before rows are built from it.
    */
   ArrayList deepCacheItems = new ArrayList();
   /**
    * Final deep-clean list: sorted per-app deep cache rows followed by big file rows; it is what
    * the deep-done step saves and broadcasts.
    */
   ArrayList deepCleanModels = new ArrayList();

   /**
    * Summed over every big file row added; the deep-done report subtracts it from
    * scoreItem.mSizeDeep so that report covers the rest of the deep total.
    */
   private long bigFileSize;

   /**
    * Null until startCacheLoader creates it. Keys used: 0 app garbage, 1 vestige, 2 system
    * garbage, 3 APKs, 4 deep data; the deep-done step writes it out and sets it back to null.
    */
   private HashMap cacheMap;

   /**
    * Countdown that throttles score tasks in updateSizeForPath; 0 means the next size change
    * queues one.
    */
   int scoreUpdateCounter = 0;

   /**
    * Public latch starting at three: await on it returns only after three countDown calls by
    * holders of this field.
    */
   public CountDownLatch appScanLatch = new CountDownLatch(3);

   /**
    * Same pattern with a count of two.
    */
   public CountDownLatch fileScanLatch = new CountDownLatch(2);

   /**
    * A single worker, so queued score tasks run one after another in submission order;
    * forceUpdateScore shuts it down.
    */
   ExecutorService executor = Executors.newSingleThreadExecutor();

   /**
    * These public static methods give code outside this class access to the private state and
    * steps of a given service instance.
    */
   public static void startScanByStatus(OptimizeDataScanService service) {
      service.runScanByStatus();
   }

   public static boolean isScanning(OptimizeDataScanService service) {
      return service.scanning;
   }

   public static ICleanCallback getCleanCallback(OptimizeDataScanService service) {
      return service.cleanCallback;
   }

   /**
    * The setters return the value just stored, so a caller can assign and test it in one
    * expression.
    */
   public static int setScanStatus(OptimizeDataScanService service, int scanStatus) {
      service.scanStatus = scanStatus;
      return scanStatus;
   }

   public static boolean setScanning(OptimizeDataScanService service, boolean scanning) {
      service.scanning = scanning;
      return scanning;
   }

   public static CleanScanScoreItem getScoreItem(OptimizeDataScanService service) {
      return service.scoreItem;
   }

   public static ICleanCallback setCleanCallback(OptimizeDataScanService service, ICleanCallback cleanCallback) {
      service.cleanCallback = cleanCallback;
      return cleanCallback;
   }

   public static ICleanStatusCallback setCleanStatusCallback(OptimizeDataScanService service, ICleanStatusCallback cleanStatusCallback) {
      service.cleanStatusCallback = cleanStatusCallback;
      return cleanStatusCallback;
   }

   public static Thread getVestigeThread(OptimizeDataScanService service) {
      return service.vestigeThread;
   }

   public static Thread getAppThread(OptimizeDataScanService service) {

      return service.appThread;
   }

   public static Thread getRemainsThread(OptimizeDataScanService service) {
      return service.remainsThread;
   }

   public static Thread getFileThread(OptimizeDataScanService service) {
      return service.fileThread;
   }

   public static void runVestigeScan(OptimizeDataScanService service) {
      service.scanVestige();
   }

   public static void runAppScan(OptimizeDataScanService service) {
      service.scanApp();
   }

   public static void runFileScan(OptimizeDataScanService service) {
      service.scanFile();
   }

   public static void runDeepClean(OptimizeDataScanService service) {
      service.loadDeepCleanData();
   }

   public static void startCacheLoaderStatic(OptimizeDataScanService service) {
      service.startCacheLoader();
   }

   public static void runCacheScan(OptimizeDataScanService service) {
      service.scanDeepCacheData();
   }
   /**
    * Marks the scan active before anything else, so results produced by the threads started below
    * are not queued, and first resends every action that was queued while no scan was active.
    */
   private void runScanByStatus() {
      this.scanning = true;
      sendPendingBroadcasts();
      // Each status falls through to start the scans that follow it.
      switch (scanStatus) {
         case 0:
            Logger.verbose("cleanscan", "onbind :SCAN_STATUS_RESSET");
            vestigeThread.start();
         case 2:
            Logger.verbose("cleanscan", "onbind :SCAN_STATUS_START_APP");
            appThread.start();

         case 3:
            Logger.verbose("cleanscan", "onbind :SCAN_STATUS_START_REMAINS");
            remainsThread.start();
         case 1:
            Logger.verbose("cleanscan", "onbind :SCAN_STATUS_START_FILE");
            fileThread.start();
            break;
         default:
            break;
      }
   }

   /**
    * 启动 扫描跟空appdata目录残余相关 信息
    */
   private void scanVestige() {
      // The send step sits at the end of buildVestigeModels, so an exception thrown while building
      // is printed and means no vestige result is saved or broadcast.
      HashMap map = getVestigeMap();

      PerfTracer.begin("ves model 处理");
      try {
         buildVestigeModels(map);
      } catch (Exception e) {
         e.printStackTrace();
      }
      PerfTracer.end("ves model 处理");
   }

   private HashMap getVestigeMap() {
      return CleanDataManager.getInstance(getApplicationContext()).scanVestige();
   }

   /**
    * Sends each queued action in insertion order; the list itself is left as it is.
    */
   private void sendPendingBroadcasts() {
      if (this.pendingBroadcasts.size() > 0) {
         Iterator<String> iterator = this.pendingBroadcasts.iterator();
         while (iterator.hasNext()) {
            String action = iterator.next();
            Logger.verbose("cleanscan", "sendBroadedCast :" + action);
            sendBroadcast(new Intent(action));
         }
      }
   }

   /**
    * Turns the leftover-data map from CleanDataManager into one row per package. Path items
    * flagged hasWhite are checked for files on the white list, which move into a per-package
    * AppDeepCacheItem and are subtracted from the sizes; other path items add their directory and
    * files to the row. Only packages whose remaining size is above zero produce a row, and all
    * rows start checked.
    */
   private void buildVestigeModels(HashMap vestigeMap) {
      long sumSize = 0;
      long selectedSize = 0;
      AppDeepCacheItem deepCacheItem;
      ArrayList models = new ArrayList();
      Iterator<String> iterator = vestigeMap.keySet().iterator();
      while (iterator.hasNext()) {
         String  packageName = iterator.next();
         AppCacheInfosBaseItem appInfoItem = (AppCacheInfosBaseItem) vestigeMap.get(packageName);
         if (appInfoItem != null) {
            SysOptBaseModel model = new SysOptBaseModel();
            model.setTitle(appInfoItem.appName);
            model.pname = appInfoItem.packagename;
            model.groupPosition = 1;

            deepCacheItem = null;
            Iterator pathIt = appInfoItem.pathItems.iterator();
            while (pathIt.hasNext()) {
               AppCacheInfoPathsBaseItem item = (AppCacheInfoPathsBaseItem) pathIt.next();
               if (item != null) {
                  // Only path items flagged hasWhite are checked file by file; their non-matching
                  // files stay in the item but are not added to the row's paths.
                  if (item.hasWhite) {
                     if (deepCacheItem == null) {
                        deepCacheItem = new AppDeepCacheItem(packageName, item.appName);
                     }

                     Iterator fileIt = item.filePaths.iterator();
                     while (fileIt.hasNext()) {
                        AppFilePathInfo filePath = (AppFilePathInfo) fileIt.next();
                        if (filePath != null && WhiteListManager.getInstance().findWhiteItem(filePath.filePath) != null) {
                           // Example: a package of 100 bytes holding a 30-byte whitelisted file
                           // ends at 70 bytes, and the file leaves filePaths through the iterator
                           // so it is not counted again.
                           item.size -= filePath.fileSize;
                           appInfoItem.size -= filePath.fileSize;
                           deepCacheItem.addPostfixWhiteFile(filePath);
                           fileIt.remove();
                        }

                     }
                  }
                  else {
                     // Path items without the flag contribute their directory and every non-null
                     // file path; their sizes stay inside appInfoItem.size.
                     model.addDirs(item.path);
                     Iterator it = item.filePaths.iterator();
                     while (it.hasNext()) {
                        AppFilePathInfo filePath = (AppFilePathInfo) it.next();
                        if (filePath != null) {
                           model.addFilePaths(filePath.filePath);
                        }

                     }
                  }
               }
            }
            // The per-package deep item is kept only if its size, as tracked by AppDeepCacheItem,
            // is above zero; kept items later join the deep-clean stage.
            if (deepCacheItem != null && deepCacheItem.size > 0) {
               deepCacheItems.add(deepCacheItem);
            }

            // A package whose bytes were all whitelisted ends at size 0 or less and produces no
            // row, so it adds nothing to either total.
            if (appInfoItem.size > 0) {
               model.mSize = appInfoItem.size;
               model.setChecked(true);
               model.shouldChecked = true;
               models.add(model);
               sumSize += model.mSize;
               selectedSize += model.isChecked() ? model.mSize : 0;
            }
         }
      }
      // Rows are ordered by SizeFormatter.sort before being saved and broadcast under the vestige
      // key.
      SizeFormatter.sort(models);
      PerfTracer.begin("send ves");
      sendVestigeLoadDone(sumSize, selectedSize, models);
      PerfTracer.end("send ves");
   }

   /**
    * Builds the ad row first, then runs the app cache scan, and only after scanAppCache has
    * returned reads CleanDataManager.appCacheInfoMap.
    */
   private void scanApp() {
      Logger.info("cleanscan", "scanApp");
      PerfTracer.begin("clean scan");
      SysOptBaseModel adGarbageModel = buildAdGarbageModel();
      PerfTracer.begin("load app");
      loadAppScanData();
      PerfTracer.end("load app");
      PerfTracer.begin("app model 处理");
      collectAppGarbage(adGarbageModel);
      PerfTracer.end("app model 处理");
   }

   private void loadAppScanData() {
      CleanDataManager.getInstance(getApplicationContext()).scanAppCache();
   }

   /**
    * Collects the AppGarbageItem of each cached app entry, skipping entries that have none, and
    * hands the list with the ad row to buildAppGarbageModels.
    */
   private void collectAppGarbage(SysOptBaseModel adGarbageModel) {
      ArrayList appGarbageItems = new ArrayList();
      Map<String, AppCacheInfosBaseItem> gabageMap = CleanDataManager.appCacheInfoMap;
      Iterator<Map.Entry<String, AppCacheInfosBaseItem>> it = gabageMap.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry<String, AppCacheInfosBaseItem> entry = it.next();
         AppCacheInfosBaseItem appCacheInfosBaseItem = entry.getValue();
         AppGarbageItem appGarbageItem = appCacheInfosBaseItem.getAppGarbageItem();
         if (appGarbageItem != null) {
            appGarbageItems.add(appGarbageItem);
         }

      }

      buildAppGarbageModels(appGarbageItems, adGarbageModel);
   }

   /**
    * Builds one parent row per app with a child row per path item, sums the sizes, sorts, puts the
    * ad row first and publishes the result. The returned list is the same one that was sent.
    */
   private ArrayList buildAppGarbageModels(ArrayList appGarbageItems, SysOptBaseModel adGarbageModel) {
      ArrayList models = new ArrayList();
      long sumSize = 0;
      Iterator<AppGarbageItem> it = appGarbageItems.iterator();
      while (it.hasNext()) {
         AppGarbageItem appGarbageItem = it.next();
         SysOptBaseModel model = new SysOptBaseModel();
         model.pname = appGarbageItem.packagename;
         String suffix = "的垃圾";
         // If the resource lookup throws, the built-in suffix literal stays in use.
         try {
            suffix = getString(R.string.optimize_app_garbage_suffix);
         } catch (Exception e) {
         }
         model.setTitle(appGarbageItem.appName + suffix);
         model.setChecked(true);
         model.shouldChecked = true;
         // The parent's hashCode field holds its identity hash, which each child copies into
         // parentHashCode to link back to it.
         model.hashCode = model.hashCode();
         model.groupPosition = 0;
         Iterator<AppCacheInfoPathsBaseItem> pathIt = appGarbageItem.pathItems.iterator();
         while (pathIt.hasNext()) {
            AppCacheInfoPathsBaseItem pathItem = pathIt.next();
            SysOptBaseModel subModel = new SysOptBaseModel(pathItem.desc, pathItem.size);
            long subSize = 0;
            // A path item whose filePaths is null adds no child and no size to the parent.
            if (pathItem.filePaths != null) {
               Iterator<AppFilePathInfo> fileIt = pathItem.filePaths.iterator();
               while (fileIt.hasNext()) {
                  AppFilePathInfo fileInfo = fileIt.next();
                  // Files on the white list are left out of the child's size and paths
                  if (!fileInfo.fileWhiteLisst) {
                     subSize += fileInfo.fileSize;
                     subModel.addFilePaths(fileInfo.filePath);
                  }
               }
               subModel.mSize = subSize;
               subModel.pname = appGarbageItem.packagename;
               subModel.groupPosition = 0;
               subModel.hashCode = appGarbageItem.hashCode();
               subModel.dirPath = pathItem.path;
               // This assignment replaces the one two lines up, so each child is keyed by its path
               // item's hash.
               subModel.hashCode = pathItem.hashCode();
               subModel.setChecked(true);
               subModel.shouldChecked = true;
               subModel.parentHashCode = model.hashCode;
               // Example: two path items with 10 and 5 bytes of non-whitelisted files give
               // children of 10 and 5 and a parent of 15.
               model.mSize = subSize + model.mSize;
               model.addChildItems(subModel);
            }
         }
         sumSize = model.mSize + sumSize;
         SizeFormatter.sort(model.getChildItems());
         models.add(model);
      }
      // Sorting happens before the ad row is inserted at index 0, so the ad row comes first
      // whatever its size, and its size joins the total.
      SizeFormatter.sort(models);
      if (adGarbageModel != null) {
         sumSize += adGarbageModel.mSize;
         models.add(0, adGarbageModel);
      }
      PerfTracer.begin("send appgarbage");
      sendAppGarbageLoadDone(sumSize, models);
      PerfTracer.end("send appgarbage");
      return models;
   }

   /**
    * Loads and publishes system garbage, then tells CleanDataManager the file scan is finished;
    * the finish call comes only after the result is sent.
    */
   private void scanFile() {
      Logger.info("cleanscan", "scanFile");
      PerfTracer.begin("load file");
      loadSystemGarbage();
      PerfTracer.end("load file");
      finishFileScan();
   }

   /**
    * When FeatureSupport reports no support, nothing is scanned, yet an empty list with a total of
    * 0 is still saved and broadcast, so listeners for this stage still hear from it.
    */
   private void loadSystemGarbage() {
      long sysGarbage = 0;
      ArrayList models = new ArrayList();
      if (FeatureSupport.isSupported()) {
         Logger.info("cleanscan", "loadSystemGarbage");
         PerfTracer.begin("softCache");
         long softCache = CleanDataManager.getInstance(getApplicationContext()).scanSoftCache();
         // A soft cache of 0 bytes adds no row, and the total below adds the 0 unchanged.
         if (softCache > 0) {
            String name = "系统缓存";
            try {
               name = getString(R.string.clean_system_soft_cache);
            } catch (Exception e) {
            }
            SysOptBaseModel model = new SysOptBaseModel(name, softCache);
            model.setIconResId(R.drawable.clean_icon_soft_cache);
            model.groupPosition = 2;
            model.mSize = softCache;
            model.setChecked(true);
            model.shouldChecked = true;
            models.add(model);
         }
         PerfTracer.end("softCache");
         long garbage = CleanDataManager.getInstance(getApplicationContext()).scanSysGarbage();
         // buildSysGarbageModels reads CleanDataManager.sysGarbageItem, so it is called after
         // scanSysGarbage here; the total uses scanSysGarbage's return value, not the sum of the
         // rows built.
         models.addAll(buildSysGarbageModels());
         sysGarbage = softCache + garbage;
      }
      PerfTracer.begin("send sysGarbage");
      sendSysGarbageLoadDone(sysGarbage, models);
      PerfTracer.end("send sysGarbage");
   }

   /**
    * Builds up to four rows from the mLog, mLost, mTmp and mThumb lists of
    * CleanDataManager.sysGarbageItem, each summing its entries' sizes and collecting their paths.
    * A row exists only when its list is non-empty and is returned only when its summed size is
    * above zero; the returned rows are sorted.
    */
   private List buildSysGarbageModels() {
      SysOptBaseModel logGarbageModel = null;
      SysOptBaseModel lostGarbageModel = null;
      SysOptBaseModel dirGarbageModel = null;
      SysOptBaseModel thumbGarbageModel = null;

      SysGarbageItem item = CleanDataManager.sysGarbageItem;
      // sysGarbageItem must be non-null here, as its lists are read directly.
      if (item.mLog.size() > 0) {
         logGarbageModel = new SysOptBaseModel();
         logGarbageModel.groupPosition = 2;
         logGarbageModel.setTitle(this.getString(R.string.clean_system_garbage_log));
         logGarbageModel.setIconResId(R.drawable.clean_icon_garbage_log);
         logGarbageModel.setChecked(true);
         logGarbageModel.shouldChecked = true;

         int count = item.mLog.size();
         for (int i = 0; i < count; i++) {
            GarbageItem garbageItem = (GarbageItem) item.mLog.get(i);
            logGarbageModel.addFilePaths(garbageItem.path);
            logGarbageModel.mSize += garbageItem.size;
         }
      }

      if (item.mLost.size() > 0) {
         lostGarbageModel = new SysOptBaseModel();
         lostGarbageModel.groupPosition = 2;
         lostGarbageModel.setTitle(this.getString(R.string.clean_system_garbage_lost));
         lostGarbageModel.setIconResId(R.drawable.clean_icon_lost);
         lostGarbageModel.setChecked(true);
         lostGarbageModel.shouldChecked = true;
         int count = item.mLost.size();
         for (int i = 0; i < count; i++) {
            GarbageItem garbageItem = (GarbageItem) item.mLost.get(i);
            lostGarbageModel.addFilePaths(garbageItem.path);
            lostGarbageModel.mSize += garbageItem.size;
         }
      }

      if (item.mTmp.size() > 0) {
         dirGarbageModel = new SysOptBaseModel();
         dirGarbageModel.groupPosition = 2;
         dirGarbageModel.setTitle(this.getString(R.string.clean_system_garbage_dir));
         dirGarbageModel.setIconResId(R.drawable.clean_icon_myga_node);
         dirGarbageModel.setChecked(true);
         dirGarbageModel.shouldChecked = true;
         int count = item.mTmp.size();
         for (int i = 0; i < count; i++) {
            GarbageItem garbageItem = (GarbageItem) item.mTmp.get(i);
            dirGarbageModel.addFilePaths(garbageItem.path);
            dirGarbageModel.mSize += garbageItem.size;
         }
      }

      if (item.mThumb.size() > 0) {
         thumbGarbageModel = new SysOptBaseModel();
         thumbGarbageModel.groupPosition = 2;
         thumbGarbageModel.setTitle(this
               .getString(R.string.clean_system_garbage_thumb));
         thumbGarbageModel.setIconResId(R.drawable.clean_icon_thumb);
         thumbGarbageModel.setChecked(true);
         thumbGarbageModel.shouldChecked = true;
         int count = item.mThumb.size();
         for (int i = 0; i < count; i++) {
            GarbageItem garbageItem = (GarbageItem) item.mThumb.get(i);
            thumbGarbageModel.addFilePaths(garbageItem.path);
            thumbGarbageModel.mSize += garbageItem.size;
         }
      }
      List modelsTem = new ArrayList();
      // Example: an mLost list of two entries of 0 bytes builds a row that is dropped here because
      // its size is 0.
      if (logGarbageModel != null && logGarbageModel.mSize > 0) {
         modelsTem.add(logGarbageModel);
      }

      if (lostGarbageModel != null && lostGarbageModel.mSize > 0) {
         modelsTem.add(lostGarbageModel);
      }

      if (dirGarbageModel != null && dirGarbageModel.mSize > 0) {
         modelsTem.add(dirGarbageModel);
      }

      if (thumbGarbageModel != null && thumbGarbageModel.mSize > 0) {
         modelsTem.add(thumbGarbageModel);
      }
      SizeFormatter.sort(modelsTem);
      return modelsTem;
   }

   /**
    * Returns null when the feature is unsupported or the ad scan finds 0 bytes; otherwise a
    * checked row whose size is element 1 of the array from scanAdGarbage.
    */
   private SysOptBaseModel buildAdGarbageModel() {
      SysOptBaseModel model = null;
      if (FeatureSupport.isSupported()) {
         PerfTracer.begin("扫描广告");
         long[] adGarbageSize = CleanDataManager.getInstance(getApplicationContext()).scanAdGarbage();
         long adSum = adGarbageSize[1];
         PerfTracer.end("扫描广告");
         if (adSum > 0) {
            model = new SysOptBaseModel();
            model.groupPosition = 0;
            model.setmSize(adSum);
            model.setTitle(getString(R.string.clean_softwere_ad));
            model.setCheckable(true);
            model.setChecked(true);
            model.shouldChecked = true;
            model.setIconResId(R.drawable.clean_icon_ad);
            // Every ad file path of every entry in CleanDataManager.adGarbageMap is added, in the
            // map's iteration order.
            Map<String, AdGarbageItem> adMap = CleanDataManager.adGarbageMap;
            Iterator<String> it = adMap.keySet().iterator();
            while (it.hasNext()) {
               String key =   it.next();
               AdGarbageItem item = adMap.get(key);
               Iterator<String> fileIts = item.adFilePaths.iterator();
               while (fileIts.hasNext()) {
                  model.addFilePaths(fileIts.next());
               }
            }

         }
      }

      return model;
   }

   private void finishFileScan() {
      CleanDataManager.getInstance(getApplicationContext()).finishFileScan();
   }

   /**
    * 在高级清理中 接受大文件和apk包的信息
    */
   private synchronized void loadDeepCleanData() {
      // Synchronized with the other synchronized methods of this instance, so it never overlaps
      // size updates or the deep-done send on another thread. The steps run in a fixed order: APKs
      // are published first, big files and deep caches are built, the score is computed, and only
      // then is the deep list saved and announced.
      Logger.info("cleanscan", "loadDeepCleanData");

      //高级清理
      loadApkData();
      PerfTracer.begin("bigfile model处理");
      loadBigFileData();

      PerfTracer.end("bigfile model处理");
      PerfTracer.begin("deep model 处理");
      // Passes the static extDeepCacheMap itself, so entries merged into existing packages are
      // removed from that shared map.
      buildDeepCacheModels(this.deepCacheItems,
            CleanDataManager.extDeepCacheMap);
      // Big file rows are appended after the deep rows were sorted, so they stay at the end in the
      // order loadBigFileData produced.
      this.deepCleanModels.addAll(this.bigFileModels);

      PerfTracer.end("deep model 处理");
      PerfTracer.begin("send deep");
      // Runs a final score pass on this thread before the deep list is saved and announced; the
      // executor is shut down first, so queued passes that have not started are dropped.
      forceUpdateScore();
      sendDeepCleanDataWhenLoadDone(deepCleanModels);

      // The notification broadcast carries scoreItem.mSizeTotalSel as it stands after the final
      // score pass.
      sendCleanMonitorNotify();

      notifyCleanStatus();

      PerfTracer.end("send deep");
      PerfTracer.end("垃圾总扫描");

   }

   /**
    * Creates cacheMap with room for the five stage results before starting CacheLoaderRunnable on
    * a new thread, so results sent afterwards are copied into it.
    */
   private void startCacheLoader() {
      cacheMap = new HashMap(5);
      new Thread(new CacheLoaderRunnable(this)).start();
   }

   private void scanDeepCacheData() {
      CleanDataManager.getInstance(getApplicationContext()).scanDeepCache();
   }

   /**
    * 注册监听对象
    */
   private void registerScanService() {
      // Stores this instance in a static field of CleanDataManager, so one service instance at a
      // time receives size callbacks.
      CleanDataManager.scanListener = this;
   }

   @Override
   public void onScanSizeUpdate(long size, String modelName, int type, boolean check) {
      // The boolean arrives as check and is passed on as isAdd.
      updateSizeForPath(size, modelName, type, check);
   }

   /**
    * Publishes every APK whose state is not 0. The total covers all kept APKs, the selected total
    * only those whose rows start checked.
    */
   private void loadApkData() {
      ArrayList models = new ArrayList();
      ArrayList apkList = CleanDataManager.getInstance(getApplicationContext()).getApkList();
      long apkSelectedSum = 0;
      long sumSize = 0;
      if (apkList != null) {
         Iterator<ApkListItem> it = apkList.iterator();
         while (it.hasNext()) {
            ApkListItem item = it.next();
            // Entries with state 0 are left out of both the total and the rows.
            if (item.state != 0) {

               models.add(item);
               sumSize += item.appSize;
            }
         }
      }

      PerfTracer.begin("send apk");
      ArrayList apkModels = new ArrayList();
      apkSelectedSum = buildApkModels(models, apkModels);
      sendApkLoadDone(sumSize, apkSelectedSum, apkModels);
      PerfTracer.end("send apk");
   }

   /**
    * Maps each APK to a row with a state prefix and returns the size of rows that start checked.
    * Example: APKs of 10, 20 and 30 bytes that are installed, uninstalled and damaged get enable
    * true, false and true, giving a selected total of 40 when isChecked reflects the flag set by
    * createApkModel, while loadApkData's total is 60.
    */
   public static long buildApkModels(ArrayList models, ArrayList deepModels) {
      long selectedSize = 0;
      Iterator<ApkListItem> it = models.iterator();
      while (it.hasNext()) {
         ApkListItem item = it.next();
         if (item != null) {
            String name = item.appName;
            String desc = "";

            if (item.state == ApkListItem.APK_DAMAGED) {
               desc = "[损坏] ";
            }
            else if (item.state == ApkListItem.APK_INSTALLED) {
               desc = "[已安装] " + item.appVersion;
            }
            else if (item.state == ApkListItem.APK_REPEATED) {
               desc = "[重复] " + item.appVersion;
            }
            else if (item.state == ApkListItem.APK_OLDERVER) {
               desc = "[旧版本]" + item.appVersion;
            }
            else if (item.state == ApkListItem.APK_NEWERVER) {
               desc = "[新版本] " + item.appVersion;
            }
            else if (item.state == ApkListItem.APK_UNINSTALLED) {
               desc = "[未安装] " + item.appVersion;
            }

            // Uninstalled APKs and those newer than the installed version start unchecked; every
            // other state, including one matching no branch above, starts checked, with an empty
            // or state-specific description.
            boolean enable = false;
            if (item.state != ApkListItem.APK_UNINSTALLED
                  && item.state != ApkListItem.APK_NEWERVER) {
               enable = true;
            }
            SysOptBaseModel model = createApkModel(item, name, desc, enable);
            if (model.isChecked()) {
               model.shouldChecked = true;
               selectedSize += model.mSize;
            }
            deepModels.add(model);
         }
      }
      return selectedSize;
   }

   public static SysOptBaseModel createApkModel(ApkListItem item, String name,
                                                String desc, boolean enable) {
      SysOptBaseModel model = new SysOptBaseModel();
      model.groupPosition = 3;
      // pname holds the APK file path here, and the same path is used as dirPath and as the single
      // file path.
      model.pname = item.path;
      model.setTitle(name);
      model.desc = desc;
      model.setChecked(enable);
      model.setCheckable(true);
      model.dirPath = item.path;
      model.addFilePaths(item.path);
      model.mSize = item.appSize;
      return model;
   }

   /**
    * Sorts the big file list with SortComparator, then adds one row per file with its path as
    * description, and reports the running bigFileSize. A null or empty list adds nothing and sends
    * no report.
    */
   private void loadBigFileData() {
      ArrayList bigFiles = CleanDataManager.getInstance(getApplicationContext()).getBigFileList();
      if (bigFiles != null && bigFiles.size() > 0) {
         sortItems(bigFiles);
         Iterator<BigFileItem> it = bigFiles.iterator();
         while (it.hasNext()) {
            BigFileItem item = it.next();
            SysOptBaseModel model = new SysOptBaseModel(item.fileName,
                  item.fileSize);
            model.groupPosition = 1;
            model.setIconResId(R.drawable.clean_icon_big_file);
            model.mSize = item.fileSize;
            model.hashCode = item.hashCode();

            model.dirPath = item.path;
            model.addFilePaths(item.path);
            model.desc = item.path;
            bigFileModels.add(model);
            // Accumulates across calls, since the field is not cleared in this method.
            bigFileSize += model.mSize;
         }
         StatisticsReporter.reportSize(this, "ljql_9", bigFileSize);
      }
   }

   private void sortItems(ArrayList list) {
      Collections.sort(list, new SortComparator(this));
   }

   /**
    * Gathers deep cache items into deepCaches from three sources: the whitelisted leftovers
    * already in it, the deep item of each app in CleanDataManager.appCacheInfoMap, and the
    * external deep cache map. Items for a package already present absorb that package's external
    * paths, and the remaining external entries are appended. One parent row per item gets a child
    * row per path, then deepCleanModels is sorted.
    */
   private void buildDeepCacheModels(ArrayList deepCaches,
                                     HashMap extCacheMap) {
      Iterator<Map.Entry<String, AppCacheInfosBaseItem>> gIt = CleanDataManager.appCacheInfoMap
            .entrySet().iterator();
      while (gIt.hasNext()) {
         Map.Entry<String, AppCacheInfosBaseItem> entry = gIt.next();
         AppCacheInfosBaseItem appCacheInfosBaseItem = entry.getValue();
         AppDeepCacheItem deepCacheItem = appCacheInfosBaseItem
               .getAppDeepCacheItem();
         if (deepCacheItem != null) {
            deepCaches.add(deepCacheItem);
         }
      }

      Iterator<AppDeepCacheItem> iterator = deepCaches.iterator();
      while (iterator.hasNext()) {
         AppDeepCacheItem deepItem = iterator.next();
         // Example: if deepCaches holds two items for the same package, only the first absorbs its
         // external paths, because the entry is removed from extCacheMap right after the merge.
         if (extCacheMap.containsKey(deepItem.packagename)) {
            AppDeepCacheItem extCacheItem = (AppDeepCacheItem) extCacheMap
                  .get(deepItem.packagename);
            deepItem.addPaths(extCacheItem.pathItems);
            extCacheMap.remove(deepItem.packagename);
         }
      }

      // Only packages with no matching item remain in extCacheMap at this point, so each is added
      // once as an item of its own.
      Iterator<String> keyIterator = extCacheMap.keySet().iterator();
      while (keyIterator.hasNext()) {
         deepCaches.add(extCacheMap.get(keyIterator.next()));
      }

      Iterator<AppDeepCacheItem> deepIt = deepCaches.iterator();
      while (deepIt.hasNext()) {
         AppDeepCacheItem appDeepCacheItem = deepIt.next();
         SysOptBaseModel deepModel = new SysOptBaseModel();
         deepModel.pname = appDeepCacheItem.packagename;
         deepModel.setTitle(appDeepCacheItem.appName);
         // Identity hash, copied into each child's parentHashCode to link the pair.
         deepModel.hashCode = deepModel.hashCode();
         deepModel.isExpandChildItems = true;
         deepModel.groupPosition = 0;
         Iterator<AppCacheInfoPathsBaseItem> its = appDeepCacheItem.pathItems
               .iterator();
         while (its.hasNext()) {
            AppCacheInfoPathsBaseItem appCacheInfoPathsBaseItem = its.next();
            OffCacheItem offCacheItem = new OffCacheItem();
            offCacheItem.pname = appCacheInfoPathsBaseItem.packageName;
            offCacheItem.softName = appCacheInfoPathsBaseItem.appName;
            offCacheItem.name = appCacheInfoPathsBaseItem.desc;
            // Directory paths get a trailing slash: /data/cache becomes /data/cache/, while
            // /data/cache/ stays unchanged.
            offCacheItem.pathDir = appCacheInfoPathsBaseItem.path
                  .endsWith("/") ? appCacheInfoPathsBaseItem.path
                  : appCacheInfoPathsBaseItem.path + "/";
            offCacheItem.pathDesc = appCacheInfoPathsBaseItem.descDel;
            // offCacheItem.size is summed from the files, while the child row below takes its size
            // from the path item's own size field.
            if (appCacheInfoPathsBaseItem.filePaths != null
                  && appCacheInfoPathsBaseItem.filePaths.size() > 0) {
               Iterator<AppFilePathInfo> fIt = appCacheInfoPathsBaseItem.filePaths
                     .iterator();
               while (fIt.hasNext()) {
                  AppFilePathInfo item = fIt.next();
                  offCacheItem.size += item.fileSize;
                  offCacheItem.addCacheItem(item.filePath);
               }
            }

            SysOptBaseModel subModel = new SysOptBaseModel(
                  appCacheInfoPathsBaseItem.desc,
                  appCacheInfoPathsBaseItem.size);
            subModel.pname = appDeepCacheItem.packagename;
            subModel.groupPosition = 0;
            subModel.hashCode = appCacheInfoPathsBaseItem.hashCode();
            subModel.mSize = appCacheInfoPathsBaseItem.size;
            subModel.dirPath = appCacheInfoPathsBaseItem.path;
            subModel.mOffCacheItem = offCacheItem;
            subModel.parentHashCode = deepModel.hashCode;

            deepModel.mSize += subModel.mSize;
            deepModel.addChildItems(subModel);
         }
         SizeFormatter.sort(deepModel.getChildItems());
         this.deepCleanModels.add(deepModel);
      }
      // Sorting covers the deep rows only, as loadDeepCleanData appends big file rows after this
      // call.
      SizeFormatter.sort(this.deepCleanModels);

   }

   /**
    * Total and selected sizes are both sysSum, as every system row built by this class starts
    * checked.
    */
   private void sendSysGarbageLoadDone(long sysSum, ArrayList sysGarbageModel) {
      CLeanSavedDatasModel saveModel = new CLeanSavedDatasModel(sysSum,
            sysSum, sysGarbageModel);
      SavedDataStore.save("data_system_garbage", saveModel);
      // cacheMap is null until startCacheLoader runs and again after the deep-done step writes it,
      // so sends at those times skip the copy.
      if (cacheMap != null) {
         cacheMap.put(2, saveModel);
      }
      Intent intent = new Intent();
      intent.setAction("action_ag_safe_optimize_data_load_garbage_done");
      sendBroadcast(intent);
      // The broadcast is sent either way; queuing only lets it be repeated once a scan starts.
      if (!scanning) {
         pendingBroadcasts.add("action_ag_safe_optimize_data_load_garbage_done");
      }
      Logger.debug("cleanscan", "sendLoadSysGarbageDataWhenLoadDone:" + sysSum);
   }

   private void sendVestigeLoadDone(long vestigeSum,
                                    long vestigeSeletedSum, ArrayList vestigeItems) {
      CLeanSavedDatasModel cacheModel = new CLeanSavedDatasModel(vestigeSum,
            vestigeSeletedSum, vestigeItems);
      SavedDataStore.save("data_vestige_app_items", cacheModel);
      if (cacheMap != null) {
         cacheMap.put(1, cacheModel);
      }
      Intent intent = new Intent();
      intent.setAction("action_ag_safe_optimize_data_load_vestige_done");
      sendBroadcast(intent);
      if (!scanning) {
         pendingBroadcasts.add("action_ag_safe_optimize_data_load_vestige_done");
      }
      Logger.debug("cleanscan",
            "sendLoadAppVestigeDataWhenLoadDone:" + vestigeSum);
   }

   private void sendAppGarbageLoadDone(long appGSelSum,
                                       ArrayList appGarbageModelsSelSum) {
      // The selected total is passed the same value as the total.
      CLeanSavedDatasModel savedModel = new CLeanSavedDatasModel(appGSelSum,
            appGSelSum, appGarbageModelsSelSum);
      SavedDataStore.save("data_app_garbage_scaned_items", savedModel);
      if (cacheMap != null) {
         cacheMap.put(0, savedModel);
      }

      Intent intent = new Intent();
      intent.setAction("action_ag_safe_optimize_data_load_app_garbage_done");
      sendBroadcast(intent);
      if (!scanning) {
         pendingBroadcasts.add("action_ag_safe_optimize_data_load_app_garbage_done");
      }
      Logger.debug("cleanscan", "sendAppGarbageDataWhenLoadDone:" + appGSelSum);
   }

   private void sendApkLoadDone(long sumSize, long sumSelectedSize,
                                ArrayList apkListModels) {
      CLeanSavedDatasModel appCacheModel = new CLeanSavedDatasModel(sumSize,
            sumSelectedSize, apkListModels);
      SavedDataStore.save("data_apk_items", appCacheModel);
      if (cacheMap != null) {
         cacheMap.put(3, appCacheModel);
      }
      Intent intent = new Intent();
      intent.setAction("action_ag_safe_optimize_data_load_apks_done");
      sendBroadcast(intent);
      if (!scanning) {
         pendingBroadcasts.add("action_ag_safe_optimize_data_load_apks_done");
      }

      Logger.debug("cleanscan", "sendLoadApksWhenLoadDone:" + sumSize);
   }

   /**
    * Reports the duration since onCreate, records size statistics, saves the deep list with a
    * selected total of 0, writes the preload cache if no scan is active, broadcasts, and resets
    * the clean monitor.
    */
   private synchronized void sendDeepCleanDataWhenLoadDone(ArrayList dataInputs) {
      long time = System.currentTimeMillis();
      // Example: with the last report at time T, a call at T plus 86,400,001 milliseconds reports
      // and stores the new time, while one at T plus one hour does not.
      if (time - AppPrefs.getAuditReportTime(this) > 86400000) {
         StatisticsReporter.reportDuration(this, "ljql_28", time - startTime);
         AppPrefs.setAuditReportTime(this, time);
      }
      StatisticsReporter.reportSize(this, "ljql_8", scoreItem.mSizeDeep - bigFileSize);
      CLeanSavedDatasModel appCacheModel = new CLeanSavedDatasModel(
            scoreItem.mSizeDeep, 0, dataInputs);
      SavedDataStore.save("data_advanced_scaned_items", appCacheModel);
      // The cache is written only when no scan is active. On success three preference values
      // record that the cache is saved and ready, and when; on failure they are left unchanged,
      // but the map is still cleared and dropped.
      if (cacheMap != null && !scanning) {
         cacheMap.put(4, appCacheModel);
         PerfTracer.begin("write pre load cache");
         boolean saved = CleanCacheManager.getInstance().saveCache(cacheMap);
         if (saved) {
            AppPrefs.setCleanCacheSaveSucc(this, true);
            AppPrefs.setCleanCacheReady(this, true);
            AppPrefs.setCleanCacheSaveTime(this, System.currentTimeMillis());
            Logger.info("cleanscan", "setCleanCacheSaveSucc true");
         }
         PerfTracer.end("write pre load cache");
         cacheMap.clear();
         cacheMap = null;
      }

      Intent intent = new Intent();
      intent.setAction("action_ag_safe_optimize_data_load_deep_done");
      sendBroadcast(intent);

      if (!scanning) {
         pendingBroadcasts.add("action_ag_safe_optimize_data_load_deep_done");
      }
      Logger.debug("cleanscan", "sendLoadDeepCleanDataWhenLoadDone");
      resetCleanMonitor();
   }

   private Runnable createScoreRunnable() {
      return new ScoreRunnable(this);
   }

   /**
    * Ignores zero sizes. For a non-empty name the flag is the part from the last slash on;
    * scoreItem is then updated and, if a callback is registered, a score task may be queued.
    */
   private synchronized void updateSizeForPath(long size, String modelName, int type, boolean isAdd) {
      if (size != 0) {
         String flag = null;
         if (!TextUtils.isEmpty(modelName)) {
            // Example: a name of /sdcard/app/cache gives the flag /cache, slash included.
            flag = modelName.substring(modelName.lastIndexOf("/"), modelName.length());
         }
         scoreItem.increaseSizeForIndex(flag, size, type, isAdd);
         if (cleanCallback != null) {
            // Push a score update only on every 20th size change
            if (scoreUpdateCounter == 0) {
               executor.execute(createScoreRunnable());
               // Trace: the counter starts at 0, so the first change queues a task and the counter
               // becomes 20, then 19 after the decrement; the next 19 changes bring it to 0, and
               // the 21st change queues the next task.
               scoreUpdateCounter = 20;
            }
            scoreUpdateCounter--;
         }
      }
   }

   /**
    * Stops the executor, dropping queued score tasks that have not started, then runs one score
    * task directly on the calling thread. The executor accepts no new tasks afterwards.
    */
   private void forceUpdateScore() {
      Logger.verbose("cleanscan", "forceUpdateScore");
      try {
         executor.shutdownNow();
      } catch (Exception e) {
         e.printStackTrace();
      }
      Runnable runnable = createScoreRunnable();
      runnable.run();
   }

   /**
    * Passes the value 12 to the status callback, if one is set; any exception is printed and
    * ignored so the deep stage still finishes.
    */
   private void notifyCleanStatus() {
      try {
         if (this.cleanStatusCallback != null) {
            this.cleanStatusCallback
                  .onCleanScanStatusCallback(12);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Broadcasts the current total selected size in an extra for receivers of this action.
    */
   private void sendCleanMonitorNotify() {
      Logger.debug("cleanscan", "sendCleanMonitorForNotify");
      Intent intent = new Intent("action_agj_safe_get_noti_data");
      intent.putExtra("clean_monitor_data_noti_size", scoreItem.mSizeTotalSel);
      sendBroadcast(intent);
   }

   /**
    * Failures are printed and ignored; the deep-done broadcast has already been sent by the time
    * this runs.
    */
   private void resetCleanMonitor() {
      try {
         ICleanMonitorImpl.getBinder(this).resetMonitorData();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Returns the same binder for every bind; the scan threads are started separately, through
      // runScanByStatus.
      Logger.warn("cleanscan", "onBind");
      return binder;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Logger.warn("cleanscan", "onCreate");
      // Recorded first so the reported scan duration includes setup.
      startTime = System.currentTimeMillis();
      FeatureSupport.init(this);
      // Registers as size listener before the threads exist, so updates are routed here from the
      // start.
      registerScanService();
      // The threads are only constructed; runScanByStatus starts them according to scanStatus.
      vestigeThread = new Thread(new VestigeScanRunnable(this));
      appThread = new Thread(new AppScanRunnable(this));
      remainsThread = new Thread(new RemainsScanRunnable(this));
      fileThread = new Thread(new FileScanRunnable(this));
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Logger.warn("cleanscan", "onStart");
      // START_NOT_STICKY means the system does not recreate the service after killing it unless
      // new start intents are pending.
      return START_NOT_STICKY;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      Logger.warn("cleanscan", "onDestroy");
      // Ends the whole process after the service is destroyed, so static state such as
      // CleanDataManager's maps and listener does not carry over to a later start.
      System.exit(0);
   }

   @Override
   public boolean onUnbind(Intent intent) {
      // Clearing the flag makes later load-done actions queue for replay and lets the deep-done
      // step write the preload cache.
      scanning = false;
      Logger.warn("cleanscan", "onUnBind");
      return super.onUnbind(intent);
   }

   @Override
   public void onRebind(Intent intent) {
      Logger.warn("cleanscan", "onReBind");
      super.onRebind(intent);
   }
}
