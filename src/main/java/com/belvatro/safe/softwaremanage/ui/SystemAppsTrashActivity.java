/*
 * Lists entries in the system app trash and lets the user restore one that is not installed.
 * onCreate builds the views and one reusable confirm dialog, then starts a scan thread. Tapping an
 * entry either shows a toast that it is already installed, or records it as selectedApp and opens
 * the dialog titled with its name. loadSelectedDetail runs a detail task only once an entry is
 * selected. Static accessors give other classes the list, adapter, views, handler and selection,
 * and setTrashList can replace the list outright.
 */
package com.belvatro.safe.softwaremanage.ui;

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

import unnamed.AlertDialogBuilder;
import unnamed.AppAlertDialog;
import unnamed.AppProgressDialog;
import unnamed.ToastUtil;
import unnamed.TrashAdapter;
import unnamed.TrashAppInfo;
import unnamed.TrashBackListener;
import unnamed.TrashCancelListener;
import unnamed.TrashConfirmListener;
import unnamed.TrashDetailTask;
import unnamed.TrashHandler;
import unnamed.TrashScanThread;

/**
 * 系统软件垃圾rom
 *
 */
public class SystemAppsTrashActivity extends AbstractActivity
	implements AdapterView.OnItemClickListener{
	/**
	 * Can be replaced or set to null through setTrashList, which is why onItemClick checks it
	 * before use.
	 */
	private List trashList = new ArrayList();
	private ListView listView;
	private MyTitleView titleView;
	private TrashAdapter trashAdapter;
	private LayoutInflater layoutInflater;
	private View loadingView, emptyView;
	/**
	 * Created with the field, so it exists before onCreate starts the scan.
	 */
	private Handler handler = new TrashHandler(this);
	private TrashAppInfo selectedApp;
	private AppProgressDialog progressDialog;
	private AppAlertDialog confirmDialog;
	private PackageManager packageManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_apps_list);
		initViews();
		layoutInflater = LayoutInflater.from(this);
		packageManager = getPackageManager();
		startScan();
		initTitleBar();
	}

	private void initViews() {
		titleView = (MyTitleView) findViewById(R.id.back_title);
		titleView.setTitleResource(R.string.system_apps_trash_title);
		titleView.setBackClickListener(new TrashBackListener(this));
		listView = (ListView) findViewById(R.id.listView);
		loadingView = findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_view);
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		
		// Built once with a fixed restore message; showTrashDialog changes only the title per app.
		confirmDialog = new AlertDialogBuilder(this)
		.setMessage(R.string.system_app_restore_confirm)
		.setPositiveButton(R.string.btn_restore,
				new TrashConfirmListener(this))
		.setNegativeButton(R.string.cancel,
				new TrashCancelListener(this)).create();
		// init loading dialog
		progressDialog = new AppProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_contacts));

		// set list adapter
		trashAdapter = new TrashAdapter(this, null);
		listView.setAdapter(trashAdapter);
	}

	/**
	 * Handle item selections
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the tapped row from trashList by position. Installed entries only get a toast
		// (naming the app) and leave selectedApp unchanged.
		if (trashList != null && trashList.size() > 0) {
			TrashAppInfo app = (TrashAppInfo) trashList.get(position);
			if (app != null) {
				if (app.installed) {
					ToastUtil.showToast(SystemAppsTrashActivity.this,
							"应用" + app.appName
							+ "已经安装！");
				} else {
					selectedApp = app;
					// show confirm dialog 
					showTrashDialog(app);
				}
			}
		}
	}
	
	private void showTrashDialog(TrashAppInfo app) {
		if (confirmDialog != null) {
			// Dismissing first lets a dialog already on screen be shown again under the new app's
			// name.
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog.setTitle(app.appName);
			confirmDialog.show();
		}
	}

	private void loadSelectedDetail() {
		// Does nothing until an entry has been chosen.
		if (selectedApp != null) {
			new TrashDetailTask(this, null).execute();
		}
	}

	/**
	 * Nothing here checks for a running scan, so each call starts another thread.
	 */
	private void startScan(){
		(new TrashScanThread(this)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleResources();
	}
	
	private void initTitleBar() {
		super.initImageFetcher(SystemAppsTrashActivity.class.getSimpleName(), R.drawable.app_icon_placeholder);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, the image fetcher keeps its tasks but stops work and flushes its cache;
		// onResume lets work continue.
		super.imageFetcher.setExitTasksEarly(false);
		super.imageFetcher.setPauseWork(true);
		super.imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();

		super.imageFetcher.setPauseWork(false);
	}
	/**
	 * Static accessors and forwarders expose private state to other classes given an instance;
	 * setters return the value stored.
	 */
	public static View getLoadingView(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.loadingView;
	}

	public static TrashAppInfo setSelectedApp(SystemAppsTrashActivity systemAppsTrashActivity, TrashAppInfo selectedApp) {
		systemAppsTrashActivity.selectedApp = selectedApp;
		return systemAppsTrashActivity.selectedApp;
	}

	public static List setTrashList(SystemAppsTrashActivity systemAppsTrashActivity, List trashList) {
		systemAppsTrashActivity.trashList = trashList;
		return systemAppsTrashActivity.trashList;
	}

	public static List getTrashList(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.trashList;
	}

	public static TrashAdapter getTrashAdapter(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.trashAdapter;
	}

	public static ListView getListView(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.listView;
	}

	public static View getEmptyView(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.emptyView;
	}

	public static void loadSelectedDetailFor(SystemAppsTrashActivity systemAppsTrashActivity) {
		systemAppsTrashActivity.loadSelectedDetail();
	}

	public static LayoutInflater getInflater(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.layoutInflater;
	}

	public static Handler getHandler(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.handler;
	}

	public static AppProgressDialog getProgressDialog(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.progressDialog;
	}

	public static TrashAppInfo getSelectedApp(SystemAppsTrashActivity systemAppsTrashActivity) {
		return systemAppsTrashActivity.selectedApp;
	}
}
