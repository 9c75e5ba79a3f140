/*
 * Lists the APK files found on external storage so that the user can install or delete them in
 * bulk; a share button is also wired up. A breadth-first walk from /sdcard (scanStorage, then
 * scanDirectory, then scanApk) builds one string map per readable APK in scannedApkMaps, and the
 * handler gets message 3 for each non-empty file and message 4 for each APK handled. The displayed
 * list apkInfoMaps is what the adapter, the check marks and the bulk actions work on. Each map's
 * install flag compares the archive's versionName with the installed package's: maps flagged "1"
 * go to the end of the list and all others to the front. The volatile scanning flag stops the
 * walk, and onRestart re-checks install flags when the user comes back from the installer.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.ActivityTracker;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ApkInfoAdapter;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.DeleteClickListener;
import unnamed.ErrorLogger;
import unnamed.InstallClickListener;
import unnamed.LoadingDialog;
import unnamed.MessageHandler;
import unnamed.ScanThread;
import unnamed.ScrollListener;
import unnamed.ShareClickListener;
import unnamed.TitleBackListener;
import unnamed.TitleMenuListener;
import unnamed.TitleSelectListener;

public class ApkInfoList extends Activity {
  /**
   * Only caps the counter in scanStorage; the walk itself ends when the directory queue is empty
   * or scanning turns false.
   */
  private static final int MAX_SCAN_ENTRIES = 250;
  private boolean allChecked;
  private boolean cancelled;
  private int checkedCount;
  /**
   * Set by onCreate so that the first onResume starts the scan; onResume clears it, so later
   * resumes do not rescan.
   */
  boolean needsLoad;
  /**
   * Set when installChecked launches the installer, so that onRestart refreshes only the maps in
   * installPending instead of the selected name group.
   */
  private boolean returnedFromInstall;

  /**
   * Displayed entries, one Map per APK with string keys such as name, path, ischeck ("0"/"1"),
   * size, version, install ("0"/"1") and softviewShow ("show"/"unshow").
   */
  private final ArrayList apkInfoMaps = new ArrayList();
  /**
   * Maps sent to the installer and waiting for onRestart to recompute their install flag; cleared
   * after that refresh.
   */
  private final ArrayList installPending = new ArrayList();

  private ApkInfoAdapter adapter;
  private LoadingDialog waitDialog;
  private View footerView;
  private TextView emptyView;
  private Handler handler;
  private int lastPosition;
  private LoadingDialog loadingDialog;
  private LayoutInflater inflater;
  private PackageManager packageManager;
  private View pendingView;
  private List pendingDirs;
  private AlertDialogWrapper pendingTask;
  /**
   * Filled by scanApk during the walk; scanStorage clears it together with apkInfoMaps before a
   * new walk starts.
   */
  private final ArrayList scannedApkMaps;
  private List apkFiles;
  /**
   * Volatile so that a false written by onDestroy or the back key is seen by any other thread
   * running the scan loops, which check it between files and directories.
   */
  private volatile boolean scanning;
  private int selectedPosition;
  private boolean selectMode;
  private TextView summaryText;
  private AbsListView.OnScrollListener scrollListener;
  private boolean storageUnmounted;
  private Button shareButton,deleteButton,installButton;
  private MyTitleView titleView;
  private ListView listView;

  public ApkInfoList() {
    pendingDirs = new ArrayList();
    allChecked = false;
    apkFiles = new ArrayList();
    scanning = true;
    cancelled = false;
    scannedApkMaps = new ArrayList();
    storageUnmounted = false;
    needsLoad = false;
    selectedPosition = 0;
    checkedCount = 0;
    returnedFromInstall = false;
    lastPosition = -1;
    handler = new MessageHandler(this);
    pendingView = null;
    selectMode = false;
    // Starts at -1, meaning no position has been recorded yet.
    scrollListener = new ScrollListener(this);
  }

  /**
   * The static getters and setters below expose private state to code that holds an instance
   * reference; each setter returns the value it assigned.
   */
  public static LayoutInflater getInflater(ApkInfoList apkinfolist) {
    return apkinfolist.inflater;
  }

  public static int getCheckedCount(ApkInfoList apkinfolist) {
    return apkinfolist.checkedCount;
  }

  /**
   * Post-increment, so the caller gets the count from before the change, e.g. 2 is returned and
   * the field becomes 3; the decrement below works the same way.
   */
  public static int incrementCheckedCount(ApkInfoList apkinfolist) {
    return apkinfolist.checkedCount++;
  }

  public static int decrementCheckedCount(ApkInfoList apkinfolist) {
    return apkinfolist.checkedCount--;
  }

  public static int getLastPosition(ApkInfoList apkinfolist) {
    return apkinfolist.lastPosition;
  }

  public static AlertDialogWrapper getPendingTask(ApkInfoList apkinfolist) {
    return apkinfolist.pendingTask;
  }

  public static int getSelectedPosition(ApkInfoList apkinfolist) {
    return apkinfolist.selectedPosition;
  }

  public static int setCheckedCount(ApkInfoList apkinfolist, int checkedCount) {
    return apkinfolist.checkedCount = checkedCount;
  }

  public static int countInstalled(ApkInfoList apkinfolist, String s) {
    return apkinfolist.countByInstall(s);
  }

  public static LoadingDialog getWaitDialog(ApkInfoList apkinfolist) {
    return apkinfolist.waitDialog;
  }

  public static AlertDialogWrapper setPendingTask(ApkInfoList apkinfolist,
      AlertDialogWrapper pendingTask) {
    return apkinfolist.pendingTask = pendingTask;
  }

  /**
   * Recomputes the install flag of the entry at index i and moves it: "1" (same versionName as the
   * installed package) goes to the end, anything else to the front. Because the entry is moved,
   * indices held from before the call no longer hold.
   */
  private void updateInstallStatus(int i) {
    Map map = (Map) apkInfoMaps.get(i);
    String path = (String) map.get("path");
    // A null result, which means the archive could not be parsed, leaves the install key unchanged
    // but still moves the entry to the front.
    android.content.pm.PackageInfo packageinfo = AppUtils.getPackageInfo(path,packageManager);
    boolean isFirstTime;

    if(packageinfo!= null) {

      try {
        android.content.pm.PackageInfo packageinfo1 =
            getPackageManager().getPackageInfo(packageinfo.applicationInfo.packageName, 0);

        if(packageinfo.versionName.equals(packageinfo1.versionName)) {
          map.put("install", "1");
          isFirstTime = true;
        } else {
          map.put("install", "0");
          isFirstTime = false;
        }
      } catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
        ErrorLogger.log(namenotfoundexception);
        map.put("install", "0");
        isFirstTime = false;
      }
    }else isFirstTime=false;

    // Removal before the re-add keeps the map from appearing twice; for example, an entry at index
    // 5 whose versions now match ends up at index size-1.
    apkInfoMaps.remove(map);

    if(isFirstTime) {
      apkInfoMaps.add(map);
    } else {
      apkInfoMaps.add(0, map);
    }
  }
  
  /**
   * Parses one APK into a map and queues it in scannedApkMaps. A map whose name is missing or
   * empty is dropped without posting message 4; otherwise message 4 is posted with the file path,
   * including after a caught exception.
   */
  private void scanApk(File file) {
	  
	  if (!scanning)
		  return;
	  
	 boolean isFirstTime; 
	  
	  Map map = null;
      
	  try{
    	  map=AppUtils.getApkInfo(file.getPath(), ApkInfoList.this);
    	  if(map!=null && map.get("name")!=null && ((String)map.get("name")).length()>0){
    		map.put("path",file.getPath());
    	  	map.put("ischeck","0");
    	  	map.put("size",AppUtils.formatSize((double) file.length()));
    	  	
    	  	PackageInfo packageInfo = AppUtils.getPackageInfo(file.getPath(),packageManager);
            
            if (packageInfo != null){ 
            	// version is set only when the archive has one, so a map may lack that key.
            	if(packageInfo.versionName!=null)
            		map.put("version",packageInfo.versionName);
            	// Looks up the installed copy by the archive's package name; if it is missing,
            	// this throws and the NameNotFoundException branch below records install "0".
            	PackageInfo piPackage = getPackageManager().getPackageInfo(packageInfo.applicationInfo.packageName,0);
            	if (piPackage != null && piPackage.versionName != null) {
					//判断版本号是否一致
					if (!packageInfo.versionName.equals(piPackage.versionName)){
						map.put("install", "0");
						isFirstTime=false;
					}else{
						
						map.put("install", "1");
						isFirstTime=true;
					}
				}else{
					isFirstTime=false;
				}
            }else{
            	isFirstTime=false;
            }
            
            // Same ordering rule as updateInstallStatus: matched versions are appended and every
            // other case is put at index 0.
            if(isFirstTime)
            	scannedApkMaps.add(map);
            else
            	scannedApkMaps.add(0,map);
    	  }else{
    		  return;
    	  }
         
	  }catch(PackageManager.NameNotFoundException namenotfoundexcept){
		  ErrorLogger.log(namenotfoundexcept);
		  map.put("install", "0");
		  scannedApkMaps.add(0, map);
	  } catch (Exception e) {
		  ErrorLogger.log(e);
	  }
	  
	  Message msg = new Message();
      msg.what = 4;
      msg.obj = file.getPath();
      handler.sendMessage(msg);
  }
  
  /**
   * Processes one directory level: subdirectories go to the end of pendingDirs for a later pass,
   * which makes the walk breadth-first, and non-empty files are checked for an .apk or .APK
   * suffix.
   */
  private void scanDirectory(String rootDir) {
	  
      File fileDir = new File(rootDir);
      File[] files = fileDir.listFiles();
      
      // A directory that cannot be listed (null) or is empty adds nothing and posts no messages.
      if(files == null || files.length ==0) 
      	return;
      
      // 列出当前目录下的所有文件
      File file;
      int fileIndx=0;
      while(fileIndx<files.length && scanning){
          file = files[fileIndx];
          if(file.isDirectory()){
        	  if (!scanning)
        		  return;
        	  pendingDirs.add(file.getPath());
          }else{//过滤掉文件大小为0的文件，这个文件不可能是一个APK格式的文件。
              if (file.length()!=0){
            	  if (!scanning)
            		  return;
                	if((file.getName().endsWith(".apk")) || (file.getName().endsWith(".APK"))){
                      apkFiles.add(file);
                      //扫描得到一个APK文件的情况
                      scanApk(file);
                    }
                	// Message 3 is posted for every non-empty file visited, APK or not, after that
                	// file's scan.
                	Message msg = new Message();
                    msg.what = 3;
                    msg.obj = file.getPath();
                    handler.sendMessage(msg);
              }
          }
          fileIndx++;
      }
  }
  
  /**
   * Drives the breadth-first walk from /sdcard. It clears both result lists and the file list
   * first, so every call starts from an empty state.
   */
  private void scanStorage() {
      int nEntriesScanned = 0;
      
      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
          apkFiles.clear();
          pendingDirs.clear(); 
          pendingDirs.add("/sdcard");
          // 初始化查询结果和索引
          apkInfoMaps.clear();
          scannedApkMaps.clear();
          // The head of the queue is removed only after scanDirectory returns, so directories that
          // it appends are processed after the current level.
          while(pendingDirs.size()!=0 && scanning){ // 还存在待扫描条件
        	  if (nEntriesScanned < MAX_SCAN_ENTRIES)
        		  nEntriesScanned++;
        	  try{
        		  scanDirectory((String)pendingDirs.get(0));
        		  pendingDirs.remove(0);
        	  }catch(Exception e){
        		  e.printStackTrace();              
        	  }
          }
      }else{
          // Lets callers tell an unmounted card apart from a scan that simply found nothing;
          // onRestart reads this flag.
          storageUnmounted = true;
      }
  }

  public static boolean setScanning(ApkInfoList apkinfolist, boolean scanning) {
    return apkinfolist.scanning = scanning;
  }

  public static int setLastPosition(ApkInfoList apkinfolist, int lastPosition) {
    return apkinfolist.lastPosition = lastPosition;
  }

  /**
   * Counts the entries whose install value equals s, e.g. countByInstall("1") over flags
   * ["0","1","1"] returns 2; maps without the key are skipped.
   */
  private int countByInstall(String s) {
    int count = 0;
    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      if(map.get("install") != null && map.get("install").equals(s)) {
        count++;
      }
    }
    return count;
  }

  public static ArrayList getApkInfoMaps(ApkInfoList apkinfolist) {
    return apkinfolist.apkInfoMaps;
  }

  /**
   * Stops at the first checked entry. It relies on every map carrying ischeck, which scanApk sets
   * to "0".
   */
  private boolean hasCheckedItems() {
    boolean flag;
    flag = false;

    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      if(map.get("ischeck").equals("1")) {
        flag = true;
        break;
      }
    }
    return flag;
  }

  public static boolean setCancelled(ApkInfoList apkinfolist, boolean cancelled) {
    return apkinfolist.cancelled = cancelled;
  }

  public static int setSelectedPosition(ApkInfoList apkinfolist, int selectedPosition) {
    return apkinfolist.selectedPosition = selectedPosition;
  }

  public static ApkInfoAdapter getAdapter(ApkInfoList apkinfolist) {
    return apkinfolist.adapter;
  }

  /**
   * True if any entry has its softviewShow value set to "show".
   */
  private boolean isSoftViewShown() {
    boolean flag;
    int i;
    flag = false;

    i = 0;
    while (i < apkInfoMaps.size()) {
      if ("show".equals(((Map) apkInfoMaps.get(i)).get("softviewShow"))) {
        flag = true;
        break;
      }
      i++;
    }

    return flag;
  }

  public static boolean setSelectMode(ApkInfoList apkinfolist, boolean selectMode) {
    return apkinfolist.selectMode = selectMode;
  }

  /**
   * Collapses every entry's soft view and redraws the list; the back key uses this as its first
   * step.
   */
  private void resetSoftViewState() {
    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      map.put("softviewShow", "unshow");
    }
    adapter.notifyDataSetChanged();
  }

  public static void runScanStorage(ApkInfoList apkinfolist) {
    apkinfolist.scanStorage();
  }

  public static boolean setAllChecked(ApkInfoList apkinfolist, boolean allChecked) {
    return apkinfolist.allChecked = allChecked;
  }

  public static Handler getHandler(ApkInfoList apkinfolist) {
    return apkinfolist.handler;
  }

  /**
   * Clears every check mark and resets checkedCount to zero so that the counter matches the maps.
   */
  private void uncheckAll() {
    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      map.put("ischeck", "0");
    }
    checkedCount = 0;
    adapter.notifyDataSetChanged();
  }

  public static View getFooterView(ApkInfoList apkinfolist) {
    return apkinfolist.footerView;
  }

  /**
   * checkedCount becomes the list size, so it stays consistent with every map now being "1".
   */
  private void checkAll() {
    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      map.put("ischeck", "1");
    }
    checkedCount = apkInfoMaps.size();
    adapter.notifyDataSetChanged();
  }

  public static Button getInstallButton(ApkInfoList apkinfolist) {
    return apkinfolist.installButton;
  }

  /**
   * Deletes the checked files from storage. Successful deletes are collected first and removed
   * from the list only after the indexed loop, because removing during the loop would shift the
   * entries and skip some. Files whose delete fails stay listed and stay checked.
   */
  private void deleteChecked() {
    ArrayList arraylist = new ArrayList();

    for(int i = 0; i < apkInfoMaps.size(); i++) {
      Map map = (Map) apkInfoMaps.get(i);
      if("1".equals(map.get("ischeck"))) {
        File file = new File((String) map.get("path"));
        try {
          if(file.delete()) {
            arraylist.add(map);
          }
        } catch(Exception exception) {
          ErrorLogger.log(exception);
        }
      }
    }

    for(Object deleted : arraylist)
      apkInfoMaps.remove((Map) deleted);
    if(allChecked) {
      uncheckAll();
    }
    // Once the list is empty, select mode ends, the footer and title action are hidden, the
    // empty-state text is shown, and SoftWareManager.handler receives message 1.
    if(apkInfoMaps.size() == 0) {
      selectMode = false;
      footerView.setVisibility(View.GONE);
      titleView.setActionVisibility(View.GONE);
      emptyView.setText(2131428128);
      emptyView.setVisibility(View.VISIBLE);
      SoftWareManager.handler.sendEmptyMessage(1);
    }
    adapter.notifyDataSetChanged();
  }

  public static Button getDeleteButton(ApkInfoList apkinfolist) {
    return apkinfolist.deleteButton;
  }

  /**
   * Starts one installer VIEW intent with the package-archive MIME type for each checked entry.
   * Each such map is recorded in installPending so that onRestart can refresh its install flag
   * later.
   */
  private void installChecked() {
    Map map;

    for(int i = 0; i < apkInfoMaps.size(); i++) {
      map = (Map) apkInfoMaps.get(i);
      if("1".equals(map.get("ischeck"))) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(new File((String) map.get("path")));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        returnedFromInstall = true;
        installPending.add(map);
      }
    }

    // Check marks are cleared as soon as the installers have been launched, whatever the
    // installers then report.
    uncheckAll();
  }

  public static Button getShareButton(ApkInfoList apkinfolist) {
    return apkinfolist.shareButton;
  }

  public static MyTitleView getTitleView(ApkInfoList apkinfolist) {
    return apkinfolist.titleView;
  }

  public static ListView getListView(ApkInfoList apkinfolist) {
    return apkinfolist.listView;
  }

  public static boolean hasSoftViewShown(ApkInfoList apkinfolist) {
    return apkinfolist.isSoftViewShown();
  }

  public static void resetSoftView(ApkInfoList apkinfolist) {
    apkinfolist.resetSoftViewState();
  }

  public static boolean isSelectMode(ApkInfoList apkinfolist) {
    return apkinfolist.selectMode;
  }

  public static void uncheckAllItems(ApkInfoList apkinfolist) {
    apkinfolist.uncheckAll();
  }

  public static LoadingDialog getLoadingDialog(ApkInfoList apkinfolist) {
    return apkinfolist.loadingDialog;
  }

  public static boolean hasCheckedItemsOf(ApkInfoList apkinfolist) {
    return apkinfolist.hasCheckedItems();
  }

  public static void deleteCheckedItems(ApkInfoList apkinfolist) {
    apkinfolist.deleteChecked();
  }

  public static void installCheckedItems(ApkInfoList apkinfolist) {
    apkinfolist.installChecked();
  }

  public static boolean isAllChecked(ApkInfoList apkinfolist) {
    return apkinfolist.allChecked;
  }

  public static void checkAllItems(ApkInfoList apkinfolist) {
    apkinfolist.checkAll();
  }

  public static TextView getSummaryText(ApkInfoList apkinfolist) {
    return apkinfolist.summaryText;
  }

  public static TextView getEmptyView(ApkInfoList apkinfolist) {
    return apkinfolist.emptyView;
  }

  public static boolean isStorageUnmounted(ApkInfoList apkinfolist) {
    return apkinfolist.storageUnmounted;
  }

  public static boolean isCancelled(ApkInfoList apkinfolist) {
    return apkinfolist.cancelled;
  }

  public static ArrayList getScannedApkMaps(ApkInfoList apkinfolist) {
    return apkinfolist.scannedApkMaps;
  }

  /**
   * Dismisses any loading dialog that is still showing before creating a new cancelable one, so at
   * most one is on screen.
   */
  public void showLoadingDialog() {
    if(loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }

    loadingDialog = new LoadingDialog(this);
    loadingDialog.setTitle(2131427895);
    loadingDialog.setMessage(getString(2131428125));
    loadingDialog.setMode(0);
    loadingDialog.setCancelable(true);
    loadingDialog.show();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(2130903046);
    ActivityTracker.register(this);
    titleView = new MyTitleView(this);
    titleView.setTitle(getString(2131428120));
    titleView.setButton(1, 2130838351, new TitleBackListener(this));
    titleView.setButton(2, 2130837577, new TitleSelectListener(this));
    titleView.setButtonVisibility(2, View.INVISIBLE);
    titleView.setOnMenuClickListener(new TitleMenuListener(this));
    summaryText = (TextView) findViewById(2131230776);
    Analytics.recordPage(this, "ail");
    footerView = findViewById(2131230775);
    footerView.setVisibility(View.GONE);// 隐藏页脚

    emptyView = (TextView) findViewById(2131230778);
    emptyView.setText("");
    emptyView.setVisibility(View.VISIBLE);

    listView = (ListView) findViewById(2131230777);
    installButton = (Button) findViewById(2131230884);
    installButton.setOnClickListener(new InstallClickListener(this));
    deleteButton = (Button) findViewById(2131230886);
    deleteButton.setOnClickListener(new DeleteClickListener(this));
    shareButton = (Button) findViewById(2131230889);
    shareButton.setOnClickListener(new ShareClickListener(this));

    storageUnmounted = false;
    cancelled = false;
    scanning = true;
    packageManager = getPackageManager();
    inflater = (LayoutInflater) getSystemService("layout_inflater");

    // The list is attached with an empty adapter; results are supplied through the handler and the
    // adapter.
    adapter = new ApkInfoAdapter(this, null);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(scrollListener);
    needsLoad = true;
  }

  @Override
  protected void onDestroy() {
    pendingView = null;
    scanning = false;
    super.onDestroy();
    ActivityTracker.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag = true;
    if(keyCode != KeyEvent.KEYCODE_BACK) {
      flag = super.onKeyDown(keyCode, event);
    } else {
      boolean handled = false;
      if(isSoftViewShown()) {
        resetSoftViewState();
        handled = true;
      }
      if(selectMode) {
        if(SoftWareManager.handler != null) {
          titleView.setActionVisibility(View.VISIBLE);
          selectMode = false;
          footerView.setVisibility(View.GONE);
          SoftWareManager.handler.sendEmptyMessage(1);
          listView.setClickable(true);
          uncheckAll();
          handled = true;
        }
      } else if(loadingDialog.isShowing()) {
        loadingDialog.dismiss();
        scanning = false;
        cancelled = true;
        handled = true;
      }

      if(!handled) {
        flag = super.onKeyDown(keyCode, event);
      }
    }

    return flag;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    
    try{
	  if(apkInfoMaps.size() <= 0 && !storageUnmounted && cancelled){
		 new AlertDialogBuilder(this).setMessage(2131428137).setPositiveButton(
				 getString(
                  2131427479), new ConfirmClickListener(this)).setNegativeButton(getString(2131427478),new CancelClickListener(this)).show();
        return;
      }
      // A wait dialog is shown here; every path below sends message 2, including the catch paths.
      waitDialog = new LoadingDialog(this);
      waitDialog.setMessage(this.getResources().getString(2131428127));
      waitDialog.show();
      
      if(returnedFromInstall) {
    	returnedFromInstall = false;
        try{
            // The index is looked up again for each pending map because updateInstallStatus moves
            // entries, so earlier indices go stale.
            for(Object pending : installPending){
              int index = apkInfoMaps.indexOf(pending);
              if(index >= 0){
                updateInstallStatus(index);
              }
            }
            installPending.clear();
            
            uncheckAll();
        }catch(Exception exception){
          ErrorLogger.log(exception);
        }finally{
          handler.sendEmptyMessage(2);
          // The return inside finally also ends the method after a caught exception.
          return;
        }
      }else{
    	 // A negative selection skips the refresh. An empty list with selection 0 makes get throw,
    	 // and the outer catch still sends message 2.
    	 if (selectedPosition < 0) {
    		 handler.sendEmptyMessage(2);
    	  	 return;
    	  }
    	 // Refreshes every entry that shares the selected entry's name. For example, with the
    	 // selection at 3 named "X" and entries 1 and 3 named "X", both are re-checked, each
    	 // looked up by indexOf after the previous one has moved.
    	 String appName = (String)((Map)apkInfoMaps.get(selectedPosition)).get("name");
         ArrayList sameName = new ArrayList();
         for (int i=0; i<apkInfoMaps.size(); i++) {
        	 Map map = (Map) apkInfoMaps.get(i);
        	 String name = (String)map.get("name");
        	 if (appName.equals(name)) {
        		 sameName.add(map);
        	 }
         }
         for (Object same : sameName) {
        	 updateInstallStatus(apkInfoMaps.indexOf(same));
         }
         handler.sendEmptyMessage(2);
         return;
      }  
     }catch(Exception E1){
    	 ErrorLogger.log(E1);
    	 handler.sendEmptyMessage(2);
    	 return;
     }
  }

  @Override
  protected void onResume() {
    // Any pending view is hidden before the activity resumes.
    if(pendingView != null) {
      pendingView.setVisibility(View.GONE);
    }
    super.onResume();
    // Only the first resume after onCreate starts a scan: it shows the loading dialog and starts a
    // ScanThread, then needsLoad stays false.
    if(!needsLoad) {
    	;
    }else{
        needsLoad = false;
        showLoadingDialog();
        new ScanThread(this).start();
        return;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
