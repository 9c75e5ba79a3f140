/*
 * Lists system apps and lets the user pick one and confirm its removal through a dialog. A scan
 * thread started once the views exist, together with SystemAppsRemoveHandler, fills the lists
 * through the static accessors, while loadSystemApps sorts systemAppList and posts message 1. A
 * list click maps the chosen app's uninstall state to a message and a canUninstall flag, then
 * shows a shared dialog whose listeners reach back through the same accessors. When root is
 * supported but not granted, a title button opens SystemAppsTrash, and returning from it re-checks
 * root and may rescan.
 */
package com.belvatro.safe.mysorft.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import unnamed.AppNameComparator;
import unnamed.BaseDialog;
import unnamed.CancelListener;
import unnamed.ConfirmListener;
import unnamed.DialogBuilder;
import unnamed.LoadAppsTask;
import unnamed.OpenTrashListener;
import unnamed.SystemAppHelper;
import unnamed.SystemAppsAdapter;
import unnamed.SystemAppsRemoveHandler;
import unnamed.SystemAppsScanThread;
import unnamed.WaitDialog;

/**
 * 系统应用删除
 *
 */
public class SystemAppsRemove extends AbstractActivity implements AdapterView.OnItemClickListener {

    private MyTitleView titleView;
    private ListView listView;
    private View loadingView;
    private View contentView;
    private View progressView;
    /* 装载列表 */
    private ArrayList appList = new ArrayList();
    /**
     * Filled by loadSystemApps, which clears it, adds every app SystemAppHelper returns, sorts the
     * list and then posts message 1.
     */
    private ArrayList systemAppList = new ArrayList();
    private BaseDialog uninstallDialog;
    private WaitDialog waitDialog;
    private Handler handler;
    /**
     * True when root is supported but not granted. It controls title button 1, which opens
     * SystemAppsTrash.
     */
    private boolean needsRoot = false;
    private SystemAppsAdapter adapter;
    /**
     * Guards startScan so no second scan thread starts while this is set; it is cleared only
     * through setLoading.
     */
    private boolean isLoading = false;
    /**
     * Set on every list click before the uninstall state is checked, so an entry whose state falls
     * outside the known codes is still stored here.
     */
    private AppInfo selectedApp;
    public LayoutInflater inflater;
    /**
     * Starts true and is rewritten on each click that reaches the dialog, so it reflects the most
     * recent selection only.
     */
    private boolean canUninstall = true;

    /*供外部类访问的方法*/
    public static View getLoadingView(SystemAppsRemove remove) {
        return remove.loadingView;
    }

    public static AppInfo setSelectedApp(SystemAppsRemove remove, AppInfo app) {
        remove.selectedApp = app;
        return app;
    }

    public static boolean setLoading(SystemAppsRemove remove, boolean loading) {
        remove.isLoading = loading;
        return loading;
    }

    public static ArrayList getAppList(SystemAppsRemove remove) {
        return remove.appList;
    }

    public static boolean setNeedsRoot(SystemAppsRemove remove, boolean needsRoot) {
        remove.needsRoot = needsRoot;
        return needsRoot;
    }

    public static ArrayList getSystemAppList(SystemAppsRemove remove) {
        return remove.systemAppList;
    }

    public static View getProgressView(SystemAppsRemove remove) {
        return remove.progressView;
    }

    public static SystemAppsAdapter getAdapter(SystemAppsRemove remove) {
        return remove.adapter;
    }

    public static ListView getListView(SystemAppsRemove remove) {
        return remove.listView;
    }

    public static View getContentView(SystemAppsRemove remove) {
        return remove.contentView;
    }

    public static void launchTrash(SystemAppsRemove remove) {
        remove.openTrash();
    }

    public static void loadApps(SystemAppsRemove remove) {
        remove.loadSystemApps();
    }

    public static void executeTask(SystemAppsRemove remove) {
        remove.startScanTask();
    }

    public static WaitDialog getWaitDialog(SystemAppsRemove remove) {
        return remove.waitDialog;
    }

    public static AppInfo getSelectedApp(SystemAppsRemove remove) {
        return remove.selectedApp;
    }

    public static boolean getNeedsRoot(SystemAppsRemove remove) {
        return remove.needsRoot;
    }

    public static MyTitleView getTitleView(SystemAppsRemove remove) {
        return remove.titleView;
    }

    public static boolean getCanUninstall(SystemAppsRemove remove) {
        return remove.canUninstall;
    }

    /*初始化视图*/
    private void initViews() {
        titleView = new com.belvatro.safe.ui_rebuild.MyTitleView(this);
        titleView.setTitle(2131429513);
        // Computed once at startup; afterwards only onActivityResult and setNeedsRoot change it.
        needsRoot = SystemAppHelper.isRootSupported() && !SystemAppHelper.isRootGranted(this);
        if (needsRoot) {
            // Button id 1 is the same id that onActivityResult hides once root has been granted.
            titleView.addButton(1, 2130838415, new OpenTrashListener(this));
        }
        listView = (ListView) findViewById(R.id.list_id);
        loadingView = (View) findViewById(R.id.list_loading);
        contentView = (View) findViewById(R.id.list_content);
        // The loading view is shown and the list hidden until scan results arrive.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        progressView = findViewById(R.id.uninstall_dialog_built_in_progress_bar);
        waitDialog = new WaitDialog(this);
        waitDialog.setCancelable(false);
        waitDialog.setMessage(getResources().getString(2131428713));
        // The adapter starts with null data and is filled later through getAdapter by the classes
        // that handle the scan.
        adapter = new SystemAppsAdapter(this, null);
        listView.setAdapter(adapter);
    }
    /*打开SystemAppsTrash页面*/
    private void openTrash() {
        Intent intent = new Intent(this, SystemAppsTrash.class);
        // The request code 100 is not checked in onActivityResult; any returning result goes
        // through the same logic.
        startActivityForResult(intent, 100);
    }
    /*listview添加数据*/
    private void startScan() {
        if (!isLoading) {
            isLoading = true;
            new SystemAppsScanThread(this).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks root after returning. If root was needed and is now granted, button 1 is
        // hidden and the flag cleared; this path never sets the flag back to true.
        boolean needBoot = SystemAppHelper.isRootSupported() && !SystemAppHelper.isRootGranted(this);
        if (needsRoot && !needBoot) {
            titleView.hideButton(1);
            needsRoot = false;
        }
        // Rescans only on RESULT_OK, and startScan still does nothing while isLoading is set.
        if (resultCode == RESULT_OK) {
            startScan();
        }
    }
    /*显示卸载确认对话框*/
    private void showUninstallDialog(String message, String appName) {
        // The dialog is built on first use and then reused; its message and title are overwritten
        // on each call, so the builder's message only matters until then.
        if (uninstallDialog == null) {
            uninstallDialog = new DialogBuilder(this).setMessage(2131429804).setPositiveButton(2131428315, new ConfirmListener(this)).setNegativeButton(2131427486, new CancelListener(this)).create();
        }
        // A dialog that is already showing is dismissed before its text is replaced and it is
        // shown again.
        if (uninstallDialog.isShowing()) {
            uninstallDialog.dismiss();
        }
        uninstallDialog.setMessage(message);
        uninstallDialog.setTitle(appName);
        uninstallDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903486);
        initViews();
        // The handler and inflater are set before startScan, so both exist by the time the scan
        // thread starts.
        handler = new SystemAppsRemoveHandler(this);
        inflater = LayoutInflater.from(this);
        startScan();
        reportPageShown();
    }

    /*点击列表项弹出对话框*/
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes appList directly, so the adapter must present entries in the same order
        // as appList.
        AppInfo appInfo = (AppInfo) appList.get(position);
        // The state code comes from the app's file size: any value of 0 or more allows uninstall,
        // while -1 and -2 pick refusal messages. Any other code, such as -3, returns without a
        // dialog.
        int canDelete = SystemAppHelper.getUninstallState(appInfo.getFilesize().longValue());
        String message = null;
        selectedApp = appInfo;
        if (canDelete >= 0) {
            // Within each state, getmSysUinstallType 0 selects one message and any other value
            // selects the other.
            if (appInfo.getmSysUinstallType() == 0) {
                message = getResources().getString(2131429804);
            } else {
                message = getResources().getString(2131429805);
            }
            canUninstall = true;
        } else if (canDelete == -1) {
            if (appInfo.getmSysUinstallType() == 0) {
                message = getResources().getString(2131429808);
            } else {
                message = getResources().getString(2131429807);
            }
            canUninstall = false;
        } else if (canDelete == -2) {
            if (appInfo.getmSysUinstallType() == 0) {
                message = getResources().getString(2131429810);
                canUninstall = false;
            } else {
                message = getResources().getString(2131429809);
                canUninstall = false;
            }
        } else {
            return;
        }
        showUninstallDialog(message, appInfo.loadLabel(null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleanUp runs after super.onDestroy. Each dialog is dismissed and dropped only if it is
        // currently showing.
        cleanUp();
        if (uninstallDialog != null && uninstallDialog.isShowing()) {
            uninstallDialog.dismiss();
            uninstallDialog = null;
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
    /*对装载的应用列表进行排序*/
    private void sortApps(ArrayList list) {
        // A Collator for Locale.CHINA is passed to the comparator, so app names sort by that
        // locale's collation rules rather than by raw character codes.
        Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new AppNameComparator(this, collator));
    }
    /*加载所有应用*/
    private void loadSystemApps() {
        systemAppList.clear();
        systemAppList.addAll(SystemAppHelper.getSystemApps(this));
        sortApps(systemAppList);
        // Message 1 is posted only after the list has been sorted, so the handler sees the final
        // order.
        handler.sendEmptyMessage(1);
    }
    /*对选中的应用执行后台任务*/
    private void startScanTask() {
        // The task starts only when a list click has stored a selection.
        if (selectedApp != null) {
            new LoadAppsTask(this, null).execute(new Void[0]);
        }
    }

    private void reportPageShown() {
        registerPage(SystemAppsRemove.class.getSimpleName(), R.drawable.noti_manage_icon);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page inactive and paused and applies both changes; onResume clears only the
        // paused flag.
        pageState.setActive(false);
        pageState.setPaused(true);
        pageState.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageState.setPaused(false);
    }

}
