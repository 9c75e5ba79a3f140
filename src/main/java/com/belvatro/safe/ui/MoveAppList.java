/*
 * Lists installed apps that can be moved, sorted by size from largest down, under a title bar with
 * a pop-up menu view, bottom icons and a search view. checkStorageAndLoad checks the API level and
 * external storage, then shows a cancelable LoadingDialog and starts LoadThread, while the static
 * loadInstalledApps wrapper exposes the loading work that fills appList and sends message 2 to
 * UiHandler. A tap opens the system app-details page, a long press opens a menu from
 * move_applist_menu, and selectedPosition lets onResume refresh or drop that entry afterwards.
 * While the menu view is visible, taps, long presses and key presses only close it, and onPause
 * closes it too.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.AppAdapter;
import unnamed.AppInfo;
import unnamed.AppInfoManager;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.FirstIconClickListener;
import unnamed.FourthIconClickListener;
import unnamed.LoadCancelListener;
import unnamed.LoadThread;
import unnamed.LoadingDialog;
import unnamed.ListScrollListener;
import unnamed.SearchFocusListener;
import unnamed.SecondIconClickListener;
import unnamed.SlideInterpolator;
import unnamed.ThirdIconClickListener;
import unnamed.TitleBarListener;
import unnamed.UiHandler;
import unnamed.UninstallDialogListener;

public class MoveAppList extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private PackageManager packageManager;

	/**
	 * Raw list of AppInfo shared with AppAdapter and the loader through getAppList, kept in
	 * descending size order by insertAppSorted.
	 */
	private ArrayList appList;
	private LayoutInflater inflater;
	private AppAdapter adapter;
	private LoadingDialog progressDialog;
	private Handler handler = new UiHandler(this);
	private TextView emptyView;

	private ListView listView;

	/**
	 * Read once per package in loadInstalledApps; setting it through setCancelLoad ends the scan
	 * early.
	 */
	private boolean cancelLoad = false;

	/**
	 * Position of the long-pressed app, or -1; onResume uses it to refresh or remove that entry
	 * when the user returns.
	 */
	public int selectedPosition = -1;
	private View menuView = null;
	private AbsoluteLayout.LayoutParams menuParams = null;
    private AbsoluteLayout menuLayout = null;
	
	private Handler uiHandler = new Handler();
	
	
	private View searchView = null;
	ImageView leftIcon; 
	ImageView rightIcon;
	MyTitleView titleBar;
	
	private Animation enterAnimation = null;
	private Animation exitAnimation = null;
	private Animation slideAnimation = null;
	private LinearLayout bottomBar = null;
	
	private int pendingPosition = -1;

	public int lastPosition = -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		
		setContentView(R.layout.app_list);
		titleBar = new MyTitleView(this);
		titleBar.setTitle("软件搬家");
		titleBar.setListener(new TitleBarListener(this));
		Analytics.recordEvent(this, "ma");
		menuView = this.findViewById(R.id.menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView = this.findViewById(R.id.menu_view);
		leftIcon = (ImageView) menuView.findViewById(R.id.menu_left_icon);
		rightIcon = (ImageView) menuView.findViewById(R.id.menu_right_icon);
		menuParams = (AbsoluteLayout.LayoutParams) menuView.getLayoutParams();
		searchView = this.findViewById(R.id.search_view);
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		slideAnimation = AnimationUtils.loadAnimation(this, R.anim.classic);
		slideAnimation.setInterpolator(new SlideInterpolator(this));
		menuLayout = (AbsoluteLayout) this.findViewById(R.id.absoluteLayout_menu);
		AppPreferences.setMoveAppFlag(this, false);
		listView = (ListView) findViewById(android.R.id.list);
		// bindListeners uses listView and searchView, so it runs only after both are looked up.
		bindListeners();

		emptyView = (TextView) findViewById(R.id.empty_view);

		appList = new ArrayList();
		adapter = new AppAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);

		// Loading starts only once the adapter is attached to the list.
		checkStorageAndLoad();
	}
	

	public void bindListeners(){
		CheckableImageView storage = (CheckableImageView) findViewById(R.id.icon_storage);
		storage.setOnClickListener(new FirstIconClickListener(this));
		CheckableImageView refresh = (CheckableImageView) findViewById(R.id.icon_refresh);
		refresh.setOnClickListener(new SecondIconClickListener(this));
		CheckableImageView move = (CheckableImageView) findViewById(R.id.icon_move);
		move.setOnClickListener(new ThirdIconClickListener(this));
		CheckableImageView search = (CheckableImageView) findViewById(R.id.icon_search);
		search.setOnClickListener(new FourthIconClickListener(this));
		searchView.setOnFocusChangeListener(new SearchFocusListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	/**
	 * Below Froyo, or without mounted external storage, only a tip is shown and nothing loads.
	 * Otherwise appList is cleared before the thread starts, and packageManager and inflater are
	 * assigned only on this path, which loadInstalledApps relies on.
	 */
	private void checkStorageAndLoad() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			emptyView.setText(R.string.applist_tip_memory);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			String state = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(state)) {
				emptyView.setText(R.string.applist_tip_sdcard);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				cancelLoad = false;

				appList.clear();

				progressDialog = new LoadingDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(getResources().getString(
						R.string.applist_loading_tips));
				progressDialog.show();
				progressDialog
						.setOnCancelListener(new LoadCancelListener(this));

				packageManager = getPackageManager();
				inflater = (LayoutInflater) this
						.getSystemService(LAYOUT_INFLATER_SERVICE);

				new LoadThread(this).start();
			}
		}
	}

	/**
	 * Collects movable apps into a temporary list, inserts them sorted into appList, then posts
	 * message 2 to handler. A null package list returns before anything is posted.
	 */
	private void loadInstalledApps() {

		List packages = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		if (packages == null) {
			return;
		}

		AppInfoManager.getInstance().load(this);

		List<AppInfo> tmpList = new ArrayList<AppInfo>();
		for (int i = 0; i < packages.size(); i++) {
			ApplicationInfo app = (ApplicationInfo) packages.get(i);

			// user apps and updated system apps only
			boolean userApp = ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
					|| (app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
			
			if (userApp && app.sourceDir != null && app.sourceDir.contains("/data/app")
					&& AppUtils.isMovable(app, this)) {
				AppInfo curApp = AppInfoManager.getInstance().getApp(app.packageName);
				if (curApp != null) {
					tmpList.add(curApp);
				}
			}
			
			// A cancel stops the scan, but the apps gathered so far are still inserted and message
			// 2 is still sent.
			if (cancelLoad) {
				break;
			}
		}
		
		// Sorting happens only after the scan, from the temporary list.
		for (AppInfo appItem : tmpList) {
			insertAppSorted(appItem);
		}		

		handler.sendEmptyMessage(2);
	}

	/**
	 * Inserts appInfo into the list, keeping it in descending order of size.
	 */

	private void insertAppSorted(
			AppInfo appInfo) {

		final int size = appList.size();
		if (size<=0) {
			appList.add(appInfo);
			return;
		}

		final long targetSize = appInfo.getSize(this);
		// Scans past every entry at least as large as the new one, so equal sizes keep their
		// arrival order. Example: sizes 50, 30, 10 and a new 30 stop at index 2, giving 50, 30,
		// 30, 10; a new 5 runs to the end and is appended.
		int rightSlot = 0;

		while (rightSlot<appList.size() && targetSize<=((AppInfo)appList.get(rightSlot)).getSize(this)) {
			rightSlot ++;
		}

		if (rightSlot>=size) {
			appList.add(appInfo);
		} else {
			appList.add(rightSlot, appInfo);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(menuView.getVisibility() == View.VISIBLE){
			if (menuView.getVisibility() != View.GONE) {
				menuView.startAnimation(exitAnimation);
			}
			menuView.setVisibility(View.GONE);
		}else{
			// An app that is no longer installed is dropped by position and the adapter refreshed
			// instead of opening settings.
			AppInfo appInfo = (AppInfo) appList.get(position);


			String pkg = appInfo.getPackageName();
			
			if (!AppUtils.isInstalled(this, pkg)) {
				Toast.makeText(this, getString(R.string.moveapplist_appset_tip), Toast.LENGTH_LONG)
						.show();
				appList.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				Intent intent = new Intent();
				if (Build.MODEL.equals("")){
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName",pkg);
					intent.putExtra("pkg", pkg);
				}
				// Above Froyo the standard app-details action with a package URI is used;
				// otherwise the InstalledAppDetails component is named directly, with the package
				// under two extra keys.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", pkg, null);
					intent.setData(uri);
				}else{
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName",pkg);
					intent.putExtra("pkg", pkg);
				}
				try {
					// Checks are cleared before leaving, and a failed startActivity is logged
					// instead of crashing the screen.
					uncheckAll();
					startActivity(intent);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		if(menuView.getVisibility() == View.VISIBLE){
			if (menuView.getVisibility() != View.GONE) {
				menuView.startAnimation(exitAnimation);
			}
			menuView.setVisibility(View.GONE);
		}else{
			try {
				AppInfo appInfo = (AppInfo) appList.get(position);

				if (!AppUtils.isInstalled(this, appInfo.getPackageName())) {
					Toast.makeText(this, getString(R.string.moveapplist_appset_tip), Toast.LENGTH_LONG)
							.show();
					appList.remove(appInfo);
					adapter.notifyDataSetChanged();
				} else {
					// Remembered so onResume can reload this entry's details after the chosen menu
					// action returns.
					selectedPosition = position;

					String name = appInfo.getName();
					String pkg = appInfo.getPackageName();

					new AlertDialogBuilder(this).setTitle(name)
							.setItems(R.array.move_applist_menu,
									new UninstallDialogListener(this, pkg))
							.show();
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first closes the menu, then clears checks; default handling runs only when
		// neither applies, and otherwise the key is consumed.
		if(menuView.getVisibility() == View.VISIBLE){
			if (menuView.getVisibility() != View.GONE) {
				menuView.startAnimation(exitAnimation);
			}
			menuView.setVisibility(View.GONE);
		}else if (hasCheckedItems()) {
			uncheckAll();
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
        super.onPause();
		if(menuView.getVisibility() == View.VISIBLE){
			if (menuView.getVisibility() != View.GONE) {
				menuView.startAnimation(exitAnimation);
			}
			menuView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so clearing selectedPosition here skips the single-entry
        // refresh and the whole list is reloaded instead.
        selectedPosition = -1;
		checkStorageAndLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the adapter, rebinds the listeners and reloads only when the adapter is null.
		if (adapter==null) {
			adapter = new AppAdapter(this);

			listView.setAdapter(adapter);

			listView.setOnItemLongClickListener(this);

			listView.setOnItemClickListener(this);

			checkStorageAndLoad();
		}

		try {
			if (selectedPosition >= 0) {
				try {
					AppInfo appInfo = (AppInfo) appList
							.get(selectedPosition);
					// getApplicationInfo throws when the package is gone, so the catch below
					// removes the entry; otherwise the entry's data is reloaded.
					getPackageManager().getApplicationInfo(appInfo.getPackageName(), 0);
					appInfo.reload(this);
					adapter.notifyDataSetChanged();
					selectedPosition = -1;
				} catch (Exception e) {
					ErrorLogger.log(e);
					appList.remove(selectedPosition);
					selectedPosition = -1;
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public static boolean setCancelLoad(MoveAppList moveAppList,
			boolean cancelLoad) {
		moveAppList.cancelLoad=cancelLoad;
		return cancelLoad;
	}


	/**
	 * Stops at the first checked item; an empty list gives false.
	 */
	public boolean hasCheckedItems() {
		boolean has = false;
		for (int i=0; i<appList.size(); i++){
			AppInfo item = ((AppInfo) appList.get(i));
			if(item.isChecked()){
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Clears every check mark and redraws the list once at the end.
	 */
	private void uncheckAll(){
		for (int i=0; i<appList.size(); i++){
			((AppInfo) appList.get(i)).setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	public static ListView getListView(MoveAppList moveAppList) {
		return moveAppList.listView;
	}

	public static AppAdapter getAdapter(MoveAppList moveAppList) {
		return moveAppList.adapter;
	}

	public static Handler getHandler(MoveAppList moveAppList) {
		return moveAppList.handler;
	}

	public static void refreshCheckedItems(MoveAppList moveAppList) {
		moveAppList.uncheckAll();
	}

	public static ArrayList getAppList(MoveAppList moveAppList) {
		return moveAppList.appList;
	}

	public static LayoutInflater getInflater(MoveAppList moveAppList) {
		return moveAppList.inflater;
	}

	public static View getMenuView(MoveAppList moveAppList) {
		return moveAppList.menuView;
	}

	public static int getPendingPosition(MoveAppList moveAppList) {
		return moveAppList.pendingPosition;
	}

	public static TextView getEmptyView(MoveAppList moveAppList) {
		return moveAppList.emptyView;
	}

	public static void loadInstalledApps(MoveAppList moveAppList) {
		moveAppList.loadInstalledApps();
	}

	public static LoadingDialog getProgressDialog(MoveAppList moveAppList) {
		return moveAppList.progressDialog;
	}

	public static Animation getExitAnimation(MoveAppList moveAppList) {
		return moveAppList.exitAnimation;
	}

	public static int setPendingPosition(MoveAppList moveAppList,
			int pendingPosition) {
		moveAppList.pendingPosition=pendingPosition;
		return pendingPosition;
	}
	
	}
