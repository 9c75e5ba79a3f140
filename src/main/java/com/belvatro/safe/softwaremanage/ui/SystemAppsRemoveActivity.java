/*
 * Lists system apps and lets the user pick one and confirm its removal from a dialog. onCreate
 * sets up the views and creates the handler, then starts a background scan guarded by the scanning
 * flag. loadSystemApps fills and sorts systemApps, then sends message 1 to the handler. Tapping a
 * row checks the app's size against a remove status and shows either a confirmation or the reason
 * it cannot be removed, recording the choice in selectedApp and removable. A title icon requests
 * root while root is supported but not granted; it is removed when a returning screen leaves it
 * unneeded.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.app.Activity;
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

import unnamed.AlertDialogBuilder;
import unnamed.AppAlertDialog;
import unnamed.AppProgressDialog;
import unnamed.AppSystemUtils;
import unnamed.CancelClickListener2;
import unnamed.ConfirmClickListener2;
import unnamed.LoadDetailTask;
import unnamed.NameComparator;
import unnamed.RefreshHandler;
import unnamed.RootButtonClickListener;
import unnamed.ScanThread2;
import unnamed.SystemAppsAdapter;
import unnamed.TitleBackListener5;
import unnamed.ToastUtil;

public class SystemAppsRemoveActivity extends AbstractActivity
implements AdapterView.OnItemClickListener {
	private MyTitleView titleView;
	private ListView listView;
	private View loadingView, emptyView;
	private View footerView;
	public LayoutInflater layoutInflater;
	private Handler handler;
	private AppProgressDialog progressDialog;
	private AppAlertDialog confirmDialog;
	/**
	 * onItemClick looks up rows by position in allApps, while loadSystemApps refills systemApps.
	 */
	private ArrayList allApps = new ArrayList();
	private ArrayList systemApps = new ArrayList();
	private AppInfo selectedApp;
	private SystemAppsAdapter appAdapter;
	/**
	 * True while the root request icon, action id 1, is in the title view.
	 */
	private boolean needsRootButton = false;
	/**
	 * Set just before the scan thread starts and cleared through setScanning; while true,
	 * startScan returns at once.
	 */
	private boolean scanning = false;
	/**
	 * Result of the last handled tap: true when the remove status was zero or more, false for -1
	 * or -2.
	 */
	private boolean removable = true;
	private void initViews() {
		titleView = (MyTitleView) findViewById(R.id.back_title);
		titleView.setTitleResource(R.string.system_apps_remove_title);
		titleView.setBackClickListener(new TitleBackListener5(this));
		// The root request icon is added only when root is supported and this app does not yet
		// hold it.
		needsRootButton = AppSystemUtils.isRootSupported()
				&& !AppSystemUtils.isRootGranted(this);
		if (needsRootButton) {
			titleView.addDefaultActionIcon(1, R.drawable.title_root_request,
					new RootButtonClickListener(this));
		}
		listView = (ListView) findViewById(R.id.listView);
		loadingView = findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_view);
		// Starts in the loading state with the list hidden.
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		footerView = findViewById(R.id.footer_view);
		// init loading dialog
		progressDialog = new AppProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it by backing out.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_contacts));

		// set list adapter
		appAdapter = new SystemAppsAdapter(this, null);
		listView.setAdapter(appAdapter);
	}

	private void showConfirmDialog(String msg, String title) {
		// Built once and then reused; each call replaces the message and title, so the message set
		// on the builder is always overwritten before the dialog is shown.
		if (confirmDialog == null) {
			confirmDialog = new AlertDialogBuilder(this)
			.setMessage(
					R.string.system_app_remove_confirm)
			.setPositiveButton(R.string.btn_uninstall,
					new ConfirmClickListener2(
					this))
			.setNegativeButton(R.string.cancel,
					new CancelClickListener2(
					this)).create();
		}
		// Dismissing first lets a dialog that is already showing be shown again with the new text.
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog.setMessage(msg);
		confirmDialog.setTitle(title);
		confirmDialog.show();
	}
	/**
	 * Replaces systemApps with a fresh query, sorts it, then sends message 1; handler must already
	 * exist, which onCreate ensures by creating it before startScan.
	 */
	private void loadSystemApps() {
		// copy the apps to the new array
		systemApps.clear();
		systemApps.addAll(AppSystemUtils.querySystemApps(this));
		sortByName(systemApps);
		handler.sendEmptyMessage(1);
	}

	private void sortByName(ArrayList list) {
		// Labels are compared with a collator for the China locale, so Chinese names sort by that
		// locale's rules rather than by raw character codes.
		Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(list, new NameComparator(this, collator));
	}

	// 线程开始扫描
	private void startScan() {
		// 扫描过程中不重复启动
		if (scanning) {
			return;
		}
		scanning = true;
		new ScanThread2(this).start();
	}

	private void launchTrashActivity() {
		Intent intent = new Intent(this,
				SystemAppsTrashActivity.class);
		// Request code 100; onActivityResult ignores the code, so any RESULT_OK return triggers a
		// rescan.
		ToastUtil.startActivityForResult(this, intent, 100);
	}

	private void runDetailTask() {
		// Does nothing when no app has been selected.
		if (selectedApp != null) {
			new LoadDetailTask(this, null).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rechecks root after returning from another screen. If the icon was needed before and is
		// not now, the icon with id 1 is removed and the flag cleared; this method never adds it
		// back.
		boolean rootButtonNeeded = AppSystemUtils.isRootSupported()
				&& !AppSystemUtils.isRootGranted(this);
		if (needsRootButton && !rootButtonNeeded) {
			titleView.removeActionView(1);
			needsRootButton = false;
		}
		// 返回成功时重新扫描
		if (resultCode == Activity.RESULT_OK) {
			startScan();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_apps_list);

		initViews();
		handler = new RefreshHandler(this);
		layoutInflater = LayoutInflater.from(this);
		startScan();
		initTitleBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleResources();
		// Dialogs still on screen are dismissed and dropped so they do not outlive the activity
		// window.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Example: status 0 or more picks the plain or core confirmation by whether the uninstall
		// type is 0, and marks the app removable. -1 and -2 pick the no-space or no-storage text
		// and mark it not removable. Any other negative status leaves message null and shows no
		// dialog, and removable keeps its previous value; selectedApp is replaced in every case.
		AppInfo app = (AppInfo) allApps.get(position);
		long size = app.getFilesize();
		// check whether the app can be removed
		int removeStatus = AppSystemUtils.getRemoveStatus(size);
		selectedApp = app;
		String message = null;
		if (removeStatus >= 0) {
			// show confirm dialog
			if (app.getmSysUinstallType() == 0) {
				message = getResources().getString(
						R.string.system_app_remove_confirm);
			} else {
				message = getResources().getString(
						R.string.system_app_remove_confirm_core);
			}
			removable = true;
		} else if (removeStatus == -1) {
			if (app.getmSysUinstallType() == 0) {
				message = getResources().getString(
						R.string.system_app_no_space);
			} else {
				message = getResources().getString(
						R.string.system_app_no_space_core);
			}
			removable = false;
		} else if (removeStatus == -2) {
			if (app.getmSysUinstallType() == 0) {
				message = getResources().getString(
						R.string.system_app_no_storage);
			} else {
				message = getResources().getString(
						R.string.system_app_no_storage_core);
			}
			removable = false;
		}
		if (message != null) {
			// The dialog title is the app's label.
			showConfirmDialog(message, app.loadLabel(null));
		}
	}

	private void initTitleBar() {
		super.initImageFetcher(SystemAppsRemoveActivity.class.getSimpleName(), R.drawable.app_icon_placeholder);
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
	 * Static accessors and forwarders expose private fields and methods to other classes given an
	 * instance; setters return the value stored.
	 */
	public static View getLoadingView(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.loadingView;
	}

	public static AppInfo setSelectedApp(SystemAppsRemoveActivity systemAppsRemoveActivity, AppInfo selectedApp) {
		systemAppsRemoveActivity.selectedApp = selectedApp;
		return selectedApp;
	}

	public static boolean setScanning(SystemAppsRemoveActivity systemAppsRemoveActivity, boolean scanning) {
		systemAppsRemoveActivity.scanning = scanning;
		return scanning;
	}

	public static ArrayList getAllApps(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.allApps;
	}

	public static boolean setNeedsRootButton(SystemAppsRemoveActivity systemAppsRemoveActivity, boolean needsRootButton) {
		systemAppsRemoveActivity.needsRootButton = needsRootButton;
		return needsRootButton;
	}

	public static ArrayList getSystemApps(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.systemApps;
	}

	public static View getFooterView(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.footerView;
	}

	public static SystemAppsAdapter getAppAdapter(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.appAdapter;
	}

	public static ListView getListView(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.listView;
	}

	public static View getEmptyView(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.emptyView;
	}

	public static void launchTrashActivityFor(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		systemAppsRemoveActivity.launchTrashActivity();
	}

	public static void loadSystemAppsFor(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		systemAppsRemoveActivity.loadSystemApps();
	}

	public static void runDetailTaskFor(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		systemAppsRemoveActivity.runDetailTask();
	}

	public static AppProgressDialog getProgressDialog(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.progressDialog;
	}

	public static AppInfo getSelectedApp(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.selectedApp;
	}

	public static boolean isNeedsRootButton(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.needsRootButton;
	}

	public static MyTitleView getTitleView(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.titleView;
	}

	public static boolean isRemovable(SystemAppsRemoveActivity systemAppsRemoveActivity) {
		return systemAppsRemoveActivity.removable;
	}
}
