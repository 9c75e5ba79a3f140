/*
 * Lists installed apps that have a newer version and lets the user download updates one at a time
 * or all at once. onCreate wires up the views, starts a LoadAppsThread and registers a receiver
 * for the download-success broadcast. loadAppList runs once per loadStarted reset. It fetches the
 * list from AppManager, merges it with stored download records, drops apps already up to date,
 * gives each remaining app a state, and then sends message 1 to UpdateHandler. Rows use integer
 * states: 1 means an update is offered, 3 means a download task exists and 4 means the package
 * file is present. Listeners, threads and the handler reach the private fields through the static
 * accessors.
 */
package com.belvatro.safe.mysorft;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.BaseNormalAdapterListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppManager;
import unnamed.DebugLog;
import unnamed.DownloadDb;
import unnamed.DownloadInfo;
import unnamed.DownloadReceiver;
import unnamed.DownloadRecord;
import unnamed.ItemClickListener;
import unnamed.ItemHolder;
import unnamed.LoadAppsThread;
import unnamed.LoadingDialog;
import unnamed.PackageUtil;
import unnamed.PrefsHelper;
import unnamed.QueryClickListener;
import unnamed.RefreshClickListener;
import unnamed.ReloadThread;
import unnamed.TitleLeftListener;
import unnamed.TitleRightListener;
import unnamed.UpdateHandler;
import unnamed.UpdateInfo;
import unnamed.DensityUtil;

public class SoftwareUpdate extends BaseNormalAdapterListActivity {

    private View progressView;
    private TextView bottomText;
    private View bottomView;
    private MyTitleView titleView;
    private View updateView;
    private View contentView;
    private View statusView;
    private View headerView;
    private View noUpdateView;
    private Button queryButton;
    private LoadingDialog loadingDialog;
    private String queryLabel; // 查询按钮的文字
    /**
     * Raw list that loadAppList replaces wholesale with AppManager's result, so entries are cast
     * to UpdateInfo wherever they are read.
     */
    private List allApps = new ArrayList<UpdateInfo>();// 存放所有的可以update的列表
    private BroadcastReceiver updateReceiver;
    private View bottomBar;
    /**
     * startUpdate decrements this only when a download actually starts; callers compare the value
     * before and after to learn whether the network and storage checks passed.
     */
    private int updateCount = 0;
    /**
     * Set in onCreate so the onResume that follows creation does not trigger resumePendingUpdates.
     */
    private boolean firstResume = false;
    private boolean destroyed = false; // 标记该Activity是否destroyed
    /**
     * Set when a download starts; the next non-first onResume clears it and starts a ReloadThread.
     */
    private boolean pendingUpdate = false;
    private final int viewTypeOne = 1;
    private final int viewTypeThree = 3;
    private boolean upgradeAllEnabled = false;
    /**
     * Keyed by package name; holds only stored records in state 4 whose package is installed.
     */
    private HashMap<String, DownloadInfo> downloadInfos = new HashMap<String, DownloadInfo>();
    /**
     * Keyed by record.getKey(); holds every stored download record, whatever its state.
     */
    private HashMap<String, DownloadRecord> downloadTasks = new HashMap<String, DownloadRecord>();
    /**
     * The list the base adapter shows, through getItems; refreshList refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<UpdateInfo> displayedApps = new ArrayList<UpdateInfo>();

    PackageManager packageManager;

    /**
     * Guards loadAppList so it runs once until outside code resets it through setLoadStarted.
     */
    private boolean loadStarted = false;

    /**
     * True only after AppManager returned a non-null list; onPause saves the count only in that
     * case.
     */
    private boolean dataLoaded = false;

    private Handler handler = new UpdateHandler(this);

    // 供监听器、线程和Handler类访问的方法
    public static int setUpdateCount(SoftwareUpdate update, int count) {
        update.updateCount = count;
        return count;
    }

    public static void showLoadingDialog(SoftwareUpdate update, String title) {
        update.showLoadingDialog(title);
    }

    public static void startUpdate(SoftwareUpdate update, UpdateInfo info) {
        update.startUpdate(info);
    }

    /** A click on a row: an app that can be updated starts downloading. */
    public static void clickItem(SoftwareUpdate update, ItemHolder holder, UpdateInfo info) {
        // Only rows in state 1 react to a click. updateCount changes only when startUpdate passed
        // its checks, and only then is the row marked 3 and the list redrawn. With no network, for
        // example, the count stays the same and the row stays 1.
        if (info.getState() == 1) {
            int before = update.updateCount;
            update.startUpdate(info);
            if (update.updateCount != before) {
                info.setState(3);
                update.refreshList();
            }
        }
    }

    public static boolean wasDestroyed(SoftwareUpdate update) {
        return update.destroyed;
    }

    public static boolean setLoadStarted(SoftwareUpdate update, boolean started) {
        update.loadStarted = started;
        return started;
    }

    public static View getBottomBar(SoftwareUpdate update) {
        return update.bottomBar;
    }

    public static boolean setPendingUpdate(SoftwareUpdate update, boolean pending) {
        update.pendingUpdate = pending;
        return pending;
    }

    public static LoadingDialog getLoadingDialog(SoftwareUpdate update) {
        return update.loadingDialog;
    }

    public static boolean isDataLoaded(SoftwareUpdate update) {
        return update.dataLoaded;
    }

    public static View getHeaderView(SoftwareUpdate update) {
        return update.headerView;
    }

    public static String getQueryLabel(SoftwareUpdate update) {
        return update.queryLabel;
    }

    public static Button getQueryButton(SoftwareUpdate update) {
        return update.queryButton;
    }

    public static View getProgressView(SoftwareUpdate update) {
        return update.progressView;
    }

    public static View getUpdateView(SoftwareUpdate update) {
        return update.updateView;
    }

    public static void startAvailableUpdates(SoftwareUpdate update) {
        update.startAvailableUpdates();
    }

    public static void refreshList(SoftwareUpdate update) {
        update.refreshList();
    }

    public static List getAllApps(SoftwareUpdate update) {
        return update.allApps;
    }

    public static MyTitleView getTitleView(SoftwareUpdate update) {
        return update.titleView;
    }

    public static int getUpdateCount(SoftwareUpdate update) {
        return update.updateCount;
    }

    public static void showListState(SoftwareUpdate update) {
        update.showListState();
    }

    public static boolean isUpgradeAllEnabled(SoftwareUpdate update) {
        return update.upgradeAllEnabled;
    }

    public static View getStatusView(SoftwareUpdate update) {
        return update.statusView;
    }

    public static boolean hasPendingUpdate(SoftwareUpdate update) {
        return update.hasPendingUpdate();
    }

    public static View getContentView(SoftwareUpdate update) {
        return update.contentView;
    }

    public static View getNoUpdateView(SoftwareUpdate update) {
        return update.noUpdateView;
    }

    public static boolean isLoadStarted(SoftwareUpdate update) {
        return update.loadStarted;
    }

    public static HashMap getDownloadInfos(SoftwareUpdate update) {
        return update.downloadInfos;
    }

    public static Handler getHandler(SoftwareUpdate update) {
        return update.handler;
    }

    /**
     * 设置loading dialog 文字，调用提示窗口
     *
     * @param title
     */
    private void showLoadingDialog(String title) {
        // Creates the dialog once and reuses it. An existing dialog is cancelled, given the new
        // message and shown again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage(title);
        } else {
            loadingDialog.cancel();
            loadingDialog.setMessage(title);
        }
        loadingDialog.show();
    }

    /**
     * 检查是否联网、SD卡是否存在，然后开始下载更新
     *
     * @param info
     */
    private void startUpdate(UpdateInfo info) {
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No active network, or one that is not available, shows a toast and leaves updateCount
        // and pendingUpdate unchanged.
        if (connectManager.getActiveNetworkInfo() == null || !connectManager.getActiveNetworkInfo().isAvailable()) {
            DensityUtil.showToast(getApplicationContext(), R.string.manual_not_connect);
        } else {
            // External storage must be mounted; otherwise a toast is shown and no download starts.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                DensityUtil.showToast(getApplicationContext(), R.string.update_no_sdcard);
            } else {
                // These two writes tell callers that the download started. pendingUpdate makes the
                // next resume reload, and the drop in updateCount is the success signal that
                // clickItem and startAvailableUpdates check.
                pendingUpdate = true;
                updateCount--;

                DebugLog.debug("ydy","*******************************update_appp" + updateCount);
                DownloadInfo.startDownload(info, this);
            }
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        progressView = findViewById(R.id.progress);
        queryButton = (Button) findViewById(R.id.check_versions);
        queryButton.setText("查询中~");
        Button button = (Button) findViewById(R.id.update_all);
        bottomView = findViewById(R.id.bottom_view);
        noUpdateView = findViewById(R.id.guide_warning);
        updateView = findViewById(R.id.app_list);
        updateView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // queryLabel is read here, so onCreate must load it before calling initViews.
        queryButton.setText(queryLabel);
        queryButton.setOnClickListener(new QueryClickListener(this));
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        titleView = new MyTitleView(this);
        titleView.setTitleText(R.string.setting_app_update);
        // Slot 1 holds refresh and slot 2 holds back; both start hidden until showListState sets
        // their visibility.
        titleView.setButton(1, R.drawable.title_refresh, new TitleLeftListener(this));
        titleView.setButtonVisibility(1, View.GONE);
        titleView.setButton(2, R.drawable.title_back_icon, new TitleRightListener(this));
        titleView.setButtonVisibility(2, View.GONE);
    }

    /**
     * 注册广播接收器，为了接收下载软件的广播
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
        // Listens only for the download-success action; onDestroy unregisters this receiver.
        updateReceiver = new DownloadReceiver(this, null);
        registerReceiver(updateReceiver, filter);
    }

    /**
     * 开始显示列表状态
     */
    private void showListState() {
        // Uses contentView and statusView, which onCreate assigns after initViews, so this must
        // run after onCreate. It leaves the status area and title button 1 visible, and hides the
        // progress, app list and no-update views and button 2.
        titleView.setButtonVisibility(1, View.GONE);
        contentView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        updateView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        noUpdateView.setVisibility(View.GONE);
        titleView.setButtonVisibility(1, View.VISIBLE);
        titleView.setButtonVisibility(2, View.GONE);
    }

    /**
     * 判断是否有待更新的应用
     *
     * @return
     */
    private boolean hasPendingUpdate() {
        // Stops at the first app in state 1; an empty list gives false.
        boolean pending = false;
        for (int i = 0; i < allApps.size(); i++) {
            UpdateInfo appInfo = (UpdateInfo) allApps.get(i);
            if (appInfo.getState() == 1) {
                pending = true;
                break;
            }
        }
        return pending;
    }

    private void resumePendingUpdates() {
        // Cleared before the thread starts, so later resumes reload again only if a new download
        // sets the flag.
        pendingUpdate = false;
        synchronized (this) {
            new ReloadThread(this).start();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Clearing and refilling, rather than reassigning, keeps the list object the adapter was
        // given.
        displayedApps.clear();
        displayedApps.addAll(allApps);
        this.getAdapter().refresh();
    }

    /**
     * 开始所有待更新应用的下载
     */
    private void startAvailableUpdates() {
        // An empty list shows the "no update" toast and returns without looping.
        if (allApps.size() <= 0) {
            DensityUtil.showToast(this.getApplicationContext(), R.string.app_no_update_str);
            return;
        }
        int i = 0;
        // i counts every app in state 1, whether or not its download started, so the closing toast
        // appears only when no app was in state 1. Each app whose download did start is marked 3.
        for (Iterator it = allApps.iterator(); it.hasNext();) {
            UpdateInfo udi = (UpdateInfo) it.next();
            if (udi.getState() == 1) {
                int before = updateCount;
                startUpdate(udi);
                if (updateCount != before) {
                    udi.setState(3);
                }
                i++;
            }
        }

        if (i == 0)
            DensityUtil.showToast(this.getApplicationContext(), R.string.app_no_update_str);
    }

    /**
     * 建立已经下载信息
     */
    private void buildDownloadedInfo() {
        DebugLog.info("speed", "buildDownloadedInfo start");
        List downloads = DownloadDb.loadAll(this);
        Iterator it = null;
        // Both maps are cleared first, so each build replaces their contents with what DownloadDb
        // holds now.
        downloadInfos.clear();
        downloadTasks.clear();
        it = downloads.iterator();
        while (it.hasNext()) {
            DownloadRecord record = (DownloadRecord) it.next();
            downloadTasks.put(record.getKey(), record);
            // Only records in state 4 whose package is still installed become DownloadInfo
            // entries.
            if (record.getState() == 4) {
                DownloadInfo download = new DownloadInfo();
                PackageInfo pi = PackageUtil.getPackageInfo(record.getPackageName(), this);
                if (pi != null) {
                    String title = pi.packageName; //本地app的包名
                    // Uses the installed package name as the title and falls back to the record's
                    // title when that is null.
                    if (title == null) {
                        download.setTitle(record.getTitle());
                    } else {
                        download.setTitle(title);
                    }
                    AppInfo app = new AppInfo(pi, getPackageManager());
                    download.setLabel(app.getLabel(this));
                    download.setVersionName(app.getVersionName());
                    download.setPackageName(record.getPackageName());
                    downloadInfos.put(download.getPackageName(), download);
                }
            }
            // Runs inside the record loop, once for each record. It saves the first displayed
            // app's package name, but only when displayedApps is not empty.
            if( displayedApps.size()>0){
                PrefsHelper.saveUpdatePackage(this, "" +displayedApps.get(0).getPackageName());
            }
        }

        DebugLog.info("speed", "buildDownloadedInfo end");
    }

    @Override
    protected View getView(Object object, View convertView, int position) {
        return buildItemView((UpdateInfo) object, convertView, position);
    }

    protected View buildItemView(UpdateInfo info, View rowView, int position) {
        ItemHolder holder;
        // The first use inflates the row and caches its child views in an ItemHolder tag; recycled
        // rows reuse that holder.
        if (rowView == null) {
            holder = new ItemHolder(this, null);
            rowView = getLayoutInflater().inflate(R.layout.normal_software_list_item, null);
            holder.icon = (ImageView) rowView.findViewById(R.id.software_icon);
            holder.title = (TextView) rowView.findViewById(R.id.software_label);
            holder.size = (TextView) rowView.findViewById(R.id.app_size);
            holder.version = (TextView) rowView.findViewById(R.id.app_version_fulllabel);
            holder.status = (TextView) rowView.findViewById(R.id.update_status);
            holder.statusIcon = (ImageView) rowView.findViewById(R.id.update_status_icon);
            holder.row = (RelativeLayout) rowView.findViewById(R.id.normal_list_item_layout);
            rowView.setTag(holder);
        } else {
            holder = (ItemHolder) rowView.getTag();
        }

        if (info.getState() == 4) {
            // 安装包已下载
            holder.status.setText(R.string.clean_files_vestige_apk);
            holder.statusIcon.setImageResource(R.drawable.app_ignored);
        } else if (info.getState() == 1) {
            // 更新状态
            holder.status.setText(R.string.update_pending);
            holder.statusIcon.setImageResource(R.drawable.update_icon);
        } else if (info.getState() == 0) {
            holder.status.setText(R.string.uninstall_loading_power_software);
            holder.statusIcon.setImageResource(R.drawable.app_clean);
        } else if (info.getState() == 3) {
            // 已有下载任务
            holder.status.setText(R.string.update_success);
            holder.statusIcon.setImageResource(R.drawable.app_fixed);
        }
        holder.icon.setImageDrawable(info.getIcon());
        holder.title.setText(info.getTitle());
        holder.size.setText(info.getSize());
        holder.version.setText(info.getVersion());
        // A new listener on each bind carries this row's holder and info, so a recycled row never
        // acts on an earlier item.
        holder.row.setOnClickListener(new ItemClickListener(this, holder, info));
        return rowView;
    }

    @Override
    protected boolean isMultiChoice() {
        return true;
    }

    @Override
    protected int getFooterCount() {
        // Equals the number of displayed apps, or 0 when the list is empty.
        return displayedApps.size() > 0 ? displayedApps.size() : 0;
    }

    @Override
    protected View findListView() {
        return findViewById(R.id.app_list_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_software_list;
    }

    @Override
    protected List getItems() {
        return displayedApps;
    }

    /**
     * 远程查询应用列表
     */
    public void loadAppList(boolean withVersion) {
        // Setting the flag first makes a second call a no-op until it is reset.
        if (!loadStarted) {
            loadStarted = true;
            AppManager appManager = AppManager.getInstance(this.getApplicationContext()); //初始化appManager单例
            List apps = appManager.loadApps(withVersion);
            // A null result keeps the previous allApps and marks dataLoaded false.
            if (apps != null) {
                apps.size();
                allApps = apps;
                dataLoaded = true;
            } else {
                dataLoaded = false;
                DebugLog.error("ydy", "SoftwareUpdate connect fail");
            }
            // Must run before the loop below, which reads downloadTasks and downloadInfos.
            buildDownloadedInfo();

            // 移除已是最新版本的应用，并设置其余应用的状态
            Iterator iterator = (apps != null ? apps : new ArrayList()).iterator();
            while (iterator.hasNext()) {
                UpdateInfo udi = (UpdateInfo) iterator.next();

                try {
                    // If the package is not installed, the exception is printed and the app is
                    // kept, then given a state below.
                    PackageInfo pi = packageManager.getPackageInfo(udi.getPackageName(), 0);
                    // For example, an installed versionCode of 12 against an offered 12 removes
                    // the entry; an installed 11 keeps it.
                    if (pi.versionCode >= udi.getVersionCode()) {
                        iterator.remove();
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    e.printStackTrace();
                }

                // An app with a stored record gets state 3, and state 4 if its downloaded file
                // exists on disk. An app without a record gets state 1.
                DownloadRecord record = downloadTasks.get(udi.getKey());
                if (record != null) {
                    udi.setState(3);
                    DownloadInfo download = downloadInfos.get(udi.getPackageName());
                    if (download != null && new File(download.getFilePath()).exists())
                        udi.setState(4);
                } else {
                    udi.setState(1);
                }
                // This flag is overwritten for each kept app, so after the loop it reflects only
                // whether the last kept app ended in state 3.
                if (udi.getState() == 3) {
                    this.upgradeAllEnabled = true;
                } else {
                    this.upgradeAllEnabled = false;
                }
            }

            // With no app left in state 1, upgrade-all is enabled whatever the loop set.
            if (!hasPendingUpdate()) {
                this.upgradeAllEnabled = true;
            }
            // Sent whether or not the load succeeded, so UpdateHandler updates the screen in both
            // cases.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initViews, which puts this text on the query button.
        queryLabel = getString(R.string.mysoft_query_button);
        initTitleBar();
        initViews();
        contentView = findViewById(R.id.app_list_content);
        // statusView and headerView are looked up inside contentView, not the whole window.
        statusView = contentView.findViewById(R.id.normal_list_status);
        headerView = contentView.findViewById(R.id.setting_header);
        Button button = (Button) headerView.findViewById(R.id.setting_refresh_button);
        button.setOnClickListener(new RefreshClickListener(this));
        bottomBar = findViewById(R.id.bottom_toolbar);
        bottomText = (TextView) bottomBar.findViewById(R.id.total_number);
        bottomText.setText(R.string.app_update_tips);
        bottomBar.setVisibility(View.VISIBLE);
        // Assigned before the load thread starts, because loadAppList uses it to compare installed
        // versions.
        packageManager = this.getPackageManager();
        LoadAppsThread appsThread = new LoadAppsThread(this);
        appsThread.start();
        // Set so the onResume that follows this onCreate skips the reload.
        firstResume = true;
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read through wasDestroyed so background work can check whether the screen is gone.
        destroyed = true;
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the number of displayed apps as a string, and only after a load succeeded.
        if (dataLoaded && displayedApps != null) {
            PrefsHelper.saveUpdateCount(this, "" + displayedApps.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation only clears the flag; later resumes with a download in
        // progress start a ReloadThread.
        if (firstResume) {
            firstResume = false;
        } else if (pendingUpdate) {// 同时恢复pendingupdate
            resumePendingUpdates();
        }
    }

}
