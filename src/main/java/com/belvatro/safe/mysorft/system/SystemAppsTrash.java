/*
 * Lists apps found by TrashScanThread and lets the user confirm the uninstall of an entry that is
 * not installed. SystemAppsTrashHandler, the listeners and UninstallTask reach the list, adapter,
 * views, dialogs and selection through the static accessors. A list click either reports that the
 * app is installed or stores the selection and shows a confirm dialog built once in initViews. The
 * confirm path can run UninstallTask through runUninstall, which does nothing while no entry is
 * selected.
 */
package com.belvatro.safe.mysorft.system;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseDialog;
import unnamed.DialogBuilder;
import unnamed.TrashAppInfo;
import unnamed.SystemAppsTrashHandler;
import unnamed.TrashCancelListener;
import unnamed.TrashConfirmListener;
import unnamed.TrashScanThread;
import unnamed.TrashAppsAdapter;
import unnamed.UninstallTask;
import unnamed.WaitDialog;

/**
 * 垃圾软件
 * 
 */
public class SystemAppsTrash extends AbstractActivity implements AdapterView.OnItemClickListener {

	private MyTitleView titleView;
	private ListView listView;
	private View loadingView;
	private View emptyView;
	/* 装载列表 */
	private List appList = new ArrayList();
	private BaseDialog uninstallDialog;
	private WaitDialog waitDialog;
	private Handler handler;
	private TrashAppsAdapter adapter;
	private TrashAppInfo selectedApp;
	public LayoutInflater inflater;
	/**
	 * Package-private and assigned in onCreate after the scan thread has already started.
	 */
	PackageManager packageManager;

	/*供外部类访问的方法*/
	public static View getLoadingView(SystemAppsTrash trash) {
		return trash.loadingView;
	}

	public static TrashAppInfo setSelectedApp(SystemAppsTrash trash, TrashAppInfo app) {
		trash.selectedApp = app;
		return app;
	}

	/**
	 * Replaces the list reference itself, so onItemClick always reads whichever list was set last,
	 * including null.
	 */
	public static List setAppList(SystemAppsTrash trash, List list) {
		trash.appList = list;
		return list;
	}

	public static List getAppList(SystemAppsTrash trash) {
		return trash.appList;
	}

	public static TrashAppsAdapter getAdapter(SystemAppsTrash trash) {
		return trash.adapter;
	}

	public static ListView getListView(SystemAppsTrash trash) {
		return trash.listView;
	}

	public static View getEmptyView(SystemAppsTrash trash) {
		return trash.emptyView;
	}

	public static void runUninstall(SystemAppsTrash trash) {
		trash.startUninstall();
	}

	public static Handler getHandler(SystemAppsTrash trash) {
		return trash.handler;
	}

	public static WaitDialog getWaitDialog(SystemAppsTrash trash) {
		return trash.waitDialog;
	}

	public static TrashAppInfo getSelectedApp(SystemAppsTrash trash) {
		return trash.selectedApp;
	}

	/*初始化视图*/
	private void initViews() {
		titleView = new com.belvatro.safe.ui_rebuild.MyTitleView(this);
		titleView.setTitle(2131429818);

		listView = (ListView) findViewById(R.id.list_id);
		loadingView = (View) findViewById(R.id.list_loading);
		// Uses the list_content id, the same view that SystemAppsRemove keeps as its content view.
		emptyView = (View) findViewById(R.id.list_content);
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);

		// Built once with a fixed message; only the title changes per selection.
		uninstallDialog = new DialogBuilder(this).setMessage(2131429806).setPositiveButton(2131429811, new TrashConfirmListener(this)).setNegativeButton(2131427486, new TrashCancelListener(this)).create();
		waitDialog = new WaitDialog(this);
		waitDialog.setCancelable(false);
		waitDialog.setMessage(getResources().getString(2131428713));
		adapter = new TrashAppsAdapter(this, null);
		listView.setAdapter(adapter);
	}

	/*显示选中应用的对话框*/
	private void showUninstallDialog(TrashAppInfo selectedApp) {
		// Guards against a missing dialog; the reference is never cleared, even in onDestroy.
		if (uninstallDialog != null) {
			if (uninstallDialog.isShowing()) {
				uninstallDialog.dismiss();
			}
			uninstallDialog.setTitle(selectedApp.label);
			uninstallDialog.show();
		}
	}

	private void reportPageShown() {
		registerPage(SystemAppsTrash.class.getSimpleName(), R.drawable.noti_manage_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903486);
		initViews();
		handler = new SystemAppsTrashHandler(this);
		inflater = LayoutInflater.from(this);
		// The handler and inflater are set before the scan thread starts.
		startScan();
		packageManager = getPackageManager();
		reportPageShown();
	}

	@Override
	public void onDestroy() {
		// Both dialogs are dismissed before super.onDestroy, and cleanUp runs after it.
		if (uninstallDialog != null && uninstallDialog.isShowing()) {
			uninstallDialog.dismiss();
		}
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		super.onDestroy();
		cleanUp();
	}

	/*对选中的应用执行后台任务*/
	private void startUninstall() {
		// The task runs only after onItemClick has stored an entry that is not installed.
		if (selectedApp != null) {
			new UninstallTask(this, null).execute(new Void[0]);
		}
	}

	/*扫描垃圾软件加入列表*/
	private void startScan() {
		new TrashScanThread(this).start();
	}

	/*点击列表项弹出对话框*/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A null or empty list ignores the click instead of failing in get().
		if (appList == null || appList.size() <= 0) {
			return;
		}
		TrashAppInfo selectedTrash = (TrashAppInfo) appList.get(position);
		if (selectedTrash == null) {
			return;
		}
		// For an installed entry, a message naming its label goes to ActivityLauncher.showMessage
		// and selectedApp keeps its earlier value.
		if (selectedTrash.installed) {
			String msg = "应用" + selectedTrash.label + "已经安装！";
			ActivityLauncher.showMessage(this, msg);
		} else {
			// Only entries that are not installed become the selection that startUninstall acts
			// on.
			selectedApp = selectedTrash;
			showUninstallDialog(selectedTrash);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same pause handling as SystemAppsRemove: the page is marked inactive and paused, and
		// onResume clears only the paused flag.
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
