/*
 * Hosts the permission overview screen with two tabs, one grouped by permission and one by app.
 * onCreate shows a loading dialog and then builds the pages in one of two ways. If DataStore keys
 * 8 and 9 both hold non-empty maps, the pages are rebuilt from them; otherwise the pages are bound
 * to a scan task. Either way it attaches to a PermissionTask kept in ObjectCache or starts a new
 * one on its own thread. Static accessors hand private state to outside helpers. Task observers
 * are detached on back and on destroy, and the refresh receiver registered at creation is released
 * on destroy.
 */
package com.belvatro.safe.permission;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.belvatro.safe.R;
import com.belvatro.safe.main.safecenter.locallocaltask.PermissionTask;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPermissionPage;
import unnamed.DataStore;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ObjectCache;
import unnamed.PackageRefreshReceiver;
import unnamed.PermissionCacheManager;
import unnamed.PermissionPage;
import unnamed.PermissionNameMaps;
import unnamed.PermissionPageHandler;
import unnamed.TitleActionListener;
import unnamed.TitleBackListener2;

public class AppPermissionsActivity extends BaseFragmentActivity {

	private static final String TAG = AppPermissionsActivity.class.getSimpleName();
	private PermissionTask runningTask;
	/**
	 * Static so getPermissionItems can serve it without an instance; each onCreate replaces it
	 * with an empty list.
	 */
	private static List permissionItems;
	private MyTitleView titleView;
	private PackageRefreshReceiver packageReceiver;
	private HashMap appToPermissions;
	private HashMap permissionToApps;
	private int appCount;
	public PermissionPage permissionPage;
	AppPermissionPage appPage;
	public boolean loaded = true;
	PermissionTask reloadTask;

	/**
	 * Sets the field and returns the value passed in.
	 */
	public static int setAppCount(AppPermissionsActivity activity, int appCount) {
		activity.appCount = appCount;
		return appCount;
	}

	public static PermissionTask getRunningTask(AppPermissionsActivity activity) {
		return activity.runningTask;
	}

	/**
	 * Created with the activity and given this instance.
	 */
	Handler handler = new PermissionPageHandler(this);
	private boolean taskListening;

	@Override
	public int getLayoutId() {
		return R.layout.app_permissions;
	}

	protected void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.mytitle);
		titleView.setBackClickListener(new TitleBackListener2(this));
		titleView.setTitle("权限顾问");
	}

	/**
	 * Replaces the back listener set in initTitleBar; since onCreate calls both in that order,
	 * TitleActionListener is the one left.
	 */
	protected void bindTitleActions() {
		titleView.setBackClickListener(new TitleActionListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		showLoading();
		bindTitleActions();
		initPermissionItems();
		HashMap cachedAppToPermissions = null;
		HashMap cachedPermissionToApps = null;
		// Cached maps are used only when both keys are present; the check below also requires both
		// to be non-empty.
		if (DataStore.contains(8) && DataStore.contains(9)) {
			appToPermissions = cachedAppToPermissions = (HashMap) DataStore
					.get(8);
			permissionToApps = cachedPermissionToApps = (HashMap) DataStore
					.get(9);
		}

		if (cachedAppToPermissions == null || cachedAppToPermissions.size() <= 0 || cachedPermissionToApps == null || cachedPermissionToApps.size() <= 0) {
			appToPermissions = new HashMap();
			permissionToApps = new HashMap();
			buildPages(null);
		} else {
			// The app count is the number of packages in the app-to-permissions map.
			appCount = appToPermissions.size();
			buildPermissionItems();
			hideLoading();
			rebuildPages();
		}
		loadPermissionData();
	}

	public static HashMap getPermissionToApps(
			AppPermissionsActivity activity) {
		return activity.permissionToApps;
	}

	public static void notifyTaskUpdated(AppPermissionsActivity activity, PermissionTask task) {
		activity.notifyPages(task);
	}
	
	/**
	 * Replaces both tab fragments with pages tied to the given task and selects the permission
	 * tab; synchronized, so one rebuild cannot interleave with another.
	 */
	private synchronized void buildPages(PermissionTask task) {
		fragmentList.clear();
		permissionPage = new PermissionPage(task,
				permissionItems);
		permissionPage.setTitle("按权限");
		fragmentList.add(permissionPage);

		appPage = new AppPermissionPage(task);
		appPage.setTitle("按应用");
		fragmentList.add(appPage);
		tabHelper.setFragments(fragmentList);
		setCurrentTab(0);
		Logger.info("devlog", "8888888888888888888888888888833333333333");
	}

	/**
	 * Each page is null-checked, since either may not have been built yet.
	 */
	private void notifyPages(PermissionTask task) {
		if (permissionPage != null) {
			permissionPage
					.update(task, permissionItems);
		}
		if (appPage != null) {
			appPage.update(task);
		}
	}

	public static List getPermissionItems() {
		return permissionItems;
	}
	
	public static void refreshPermissionItems(AppPermissionsActivity activity) {
		activity.buildPermissionItems();
	}

	/**
	 * Joins item counts with commas and removes the trailing one; counts 3, 0 and 5 give "3,0,5",
	 * and no items give "".
	 */
	private String joinItemCounts() {
		if (permissionItems == null || permissionItems.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator it = permissionItems.iterator(); it.hasNext();) {
			PermissionItem item = (PermissionItem) it.next();
			sb.append(item.getCount()).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public static String getCountSummary(AppPermissionsActivity activity) {
		return activity.joinItemCounts();
	}
	
	public static void dismissLoading(AppPermissionsActivity activity) {
		activity.hideLoading();
	}
	
	public static int getAppCount(AppPermissionsActivity activity) {
		return activity.appCount;
	}

	public static void releaseTasks(AppPermissionsActivity activity) {
		activity.detachTasks();
	}

	/**
	 * Besides detaching and unregistering, clears PermissionCacheManager, so the list screen's
	 * cached rows do not outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		detachTasks();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		onReloadPending();
		PermissionCacheManager.getInstance().clear();
	}

	/**
	 * A first back press detaches observers and finishes; the event still goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			detachTasks();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPermissionItems() {
		permissionItems = new ArrayList();
		registerPackageReceiver();
	}

	/**
	 * Listens for ACTION_REFRESH with the "package" data scheme, the form
	 * AppPermissionListActivity broadcasts after an uninstall.
	 */
	private void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belvatro.safe.permission.ACTION_REFRESH");
		intentFilter.addDataScheme("package");
		packageReceiver = new PackageRefreshReceiver(
				this, null);
		registerReceiver(packageReceiver, intentFilter);
	}

	/**
	 * Runs only when the list does not hold exactly eight items, and adds items for ids 0–7 with
	 * resources and names from PermissionNameMaps. Each count is the size of the app list stored
	 * under that Integer id, or 0 when none is stored.
	 */
	private void buildPermissionItems() {
		if (permissionItems == null || permissionItems.size() != 8) {
			for (int i = 0; i < 8; i++) {
				PermissionItem permissionItem = new PermissionItem(
						PermissionNameMaps.idToResource.get(i), 
						PermissionNameMaps.idToName.get(i));
				permissionItem.setPermissionId(i);
				if (permissionToApps.get(i) != null) {
					permissionItem.setCount(((ArrayList)permissionToApps.get(i)).size());
				} else {
					permissionItem.setCount(0);
				}
				permissionItems.add(permissionItem);
			}
		}
		
	}

	private void loadPermissionData() {
		startPermissionTask(false);
	}

	private LoadingDialog loadingDialog = null;
	private void showLoading() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.saferesultactivity_str32));
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Without reload, a task kept in ObjectCache is attached, and a new one is started only if
	 * none exists. With reload, a fresh task gets its own observer and runs on a new Thread.
	 */
	private void startPermissionTask(boolean reload) {
		if (!reload) {
			runningTask = (PermissionTask)ObjectCache.getInstance().get(PermissionTask.class.getName());
			listenToTask(runningTask);
			// With no scan kept from an earlier visit, one is started.
			if (runningTask == null) {
				startPermissionTask(true);
			}
		} else {
			reloadTask = new PermissionTask(this, false); 
			reloadObserver = new AppPermissionsActivity$TaskObserver(this, reloadTask);
			reloadTask.lisentenTaskState(reloadObserver);
			new Thread(reloadTask).start();
		}
	}

	private void onReloadPending() {
		if (loaded) {
		}
	}

	private void listenToTask(PermissionTask task) {
		if (task != null) {
			runningTask = task;
			runningObserver = new AppPermissionsActivity$TaskObserver(this, runningTask);
			runningTask.lisentenTaskState(runningObserver);
			taskListening = true;
		}
	}

	private AppPermissionsActivity$TaskObserver runningObserver;

	private AppPermissionsActivity$TaskObserver reloadObserver;

	/**
	 * Unregisters each observer from its task and nulls both fields, so a second call, as after
	 * back then destroy, does nothing.
	 */
	private void detachTasks() {
		if (runningTask != null && runningObserver != null) {
			runningTask.unLisentenTaskState(runningObserver);
			runningTask = null;
			runningObserver = null;
		}
		if (reloadTask != null && reloadObserver != null) {
			reloadTask.unLisentenTaskState(reloadObserver);
			reloadTask = null;
			reloadObserver = null;
		}
	}


	/**
	 * Builds the same two tabs as buildPages but from the two maps instead of a task.
	 */
	private void rebuildPages() {
			fragmentList.clear();
			permissionPage = new PermissionPage(
					appToPermissions, permissionToApps, permissionItems);
			permissionPage.setTitle("按权限");
			fragmentList.add(permissionPage);

			appPage = new AppPermissionPage(appToPermissions);
			appPage.setTitle("按应用");
			fragmentList.add(appPage);
			tabHelper.setFragments(fragmentList);
			setCurrentTab(0);
			Logger.info("devlog", "888888888888888888888888888882222222222");
	}

	/**
	 * Sets the flag and returns the value passed in.
	 */
	public static boolean setTaskListening(
			AppPermissionsActivity activity, boolean taskListening) {
		activity.taskListening = taskListening;
		return taskListening;
	}

	public static HashMap getAppToPermissions(
			AppPermissionsActivity activity) {
		return activity.appToPermissions;
	}

}
