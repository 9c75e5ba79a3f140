/*
 * Activity that lists apps with a launcher entry so the user can mark which ones to lock. onCreate
 * finds the views, loads the animations, shows a loading dialog, starts a LoadAppsThread and binds
 * SafeManagerService. loadInstalledApps fills itemList in sorted order. Checking or unchecking an
 * item goes through setItemChecked, which writes to a LockedAppStore and sends message 21 over the
 * messenger while bound. scrollToView places a floating bar above or below a row. The static
 * accessors let helper classes such as the handlers and listeners read and write this activity's
 * private state.
 */
package com.belvatro.safe.advancedtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui.CheckableImageView;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.FadeInterpolator;
import unnamed.LoadAppsThread;
import unnamed.LoadingDialog;
import unnamed.LockAllListener;
import unnamed.LockAppAdapter;
import unnamed.LockAppItem;
import unnamed.LockCheckHandler;
import unnamed.LockItemClickListener;
import unnamed.LockListBackListener;
import unnamed.LockListRefreshListener;
import unnamed.LockListScrollListener;
import unnamed.LockListUiHandler;
import unnamed.LockNoneListener;
import unnamed.LockSettingsListener;
import unnamed.LockSystemAppsListener;
import unnamed.LockUserAppsListener;
import unnamed.LockedAppStore;
import unnamed.SafeManagerConnection;
import unnamed.SearchFocusListener;
import unnamed.ShowFloatRunnable;

public class LockListView extends Activity {

	/**
	 * Holds LockAppItem objects in the order addItemSorted gives them; setItemChecked and onResume
	 * index straight into it.
	 */
	public final LinkedList itemList = new LinkedList();
	public LockAppAdapter adapter;
	public ListView listView;
	public LockAppItem selectedItem = null;

	private ResolveInfo currentInfo;

	private String selectedPackage;
	/**
	 * -1 means nothing is pending; onResume acts only on values of 0 or more and then resets this
	 * to -1.
	 */
	private int pendingRemoveIndex = -1;
	private int pendingPosition;
	// status
	private View floatView = null;
	/**
	 * The layout params of floatView in its AbsoluteLayout parent; showFloatAt rewrites y, and
	 * Integer.MAX_VALUE marks the measuring pass in scrollToView.
	 */
	private AbsoluteLayout.LayoutParams floatParams = null;
	private Animation showAnimation = null;
	private Animation hideAnimation = null;
	private boolean animating = false;
	private AbsoluteLayout rootLayout = null;
	/**
	 * Created with the activity, so posts run on the thread that built it; scrollToView posts its
	 * retry here.
	 */
	private Handler handler = new Handler();

	private LinearLayout bottomLayout = null;
	private Animation fadeAnimation = null;

	private View searchView = null;
	private int lastIndex = -1;
	private String hintText;
	private String helpText;

	/**
	 * Reread from AppPreferences on every onResume, while lockEnabled is read once in onCreate.
	 */
	private boolean lockActive;

	PackageManager packageManager;
	LockedAppStore itemStore;
	public LoadingDialog loadingDialog;
	Collator collator;
	boolean lockEnabled;
	/**
	 * Usable only while isBound is true; setItemChecked sends only then, and onDestroy unbinds
	 * only then.
	 */
	public Messenger messenger = null;
	public boolean isBound = false;
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it with a handler for the
	 * newest activity.
	 */
	private static Handler messageHandler = null;

	ImageView upArrow;
	ImageView downArrow;
	MyTitleView titleView;

	private int initState = 0;
	/**
	 * Passed to bindService in onCreate and to unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new SafeManagerConnection(
			this);

	/**
	 * Receives message 1 after loadInstalledApps finishes and after onResume drops an uninstalled
	 * app.
	 */
	Handler uiHandler = new LockListUiHandler(this);

	/**
	 * This accessor and the ones after it expose private fields and methods to helper classes;
	 * each setter returns the value it stored.
	 */
	public static int setPendingRemoveIndex(LockListView view, int index) {
		view.pendingRemoveIndex = index;
		return index;
	}

	public static View getFloatView(LockListView view) {
		return view.floatView;
	}

	public static String setSelectedPackage(LockListView view, String packageName) {
		view.selectedPackage = packageName;
		return packageName;
	}

	public static void checkItem(LockListView view, int index, boolean checked) {
		view.setItemChecked(index, checked);
	}

	public static boolean setAnimating(LockListView view, boolean animating) {
		view.animating = animating;
		return animating;
	}

	public static int setPendingPosition(LockListView view, int position) {
		view.pendingPosition = position;
		return position;
	}

	public static Animation getHideAnimation(LockListView view) {
		return view.hideAnimation;
	}

	public static int setLastIndex(LockListView view, int index) {
		view.lastIndex = index;
		return index;
	}

	public static void runClearState(LockListView view) {
		view.clearState();
	}

	public static void runLoadInstalledApps(LockListView view) {
		view.loadInstalledApps();
	}

	public static String getHelpText(LockListView view) {
		return view.helpText;
	}

	public static String getHintText(LockListView view) {
		return view.hintText;
	}

	public static int getLastIndex(LockListView view) {
		return view.lastIndex;
	}

	public static int getPendingPosition(LockListView view) {
		return view.pendingPosition;
	}

	public static String getSelectedPackage(LockListView view) {
		return view.selectedPackage;
	}

	/**
	 * index must be a valid itemList position, or LinkedList.get throws IndexOutOfBoundsException;
	 * the item also becomes selectedItem.
	 */
	private void setItemChecked(int index, boolean checked) {
		selectedItem = (LockAppItem) itemList.get(index);
		selectedItem.setChecked(checked);
		// The store is updated by package name, so every entry for that package follows this
		// choice.
		if (checked) {
			itemStore.lock(selectedItem.getPackageName());
		} else {
			itemStore.unlock(selectedItem.getPackageName());
		}

		// A RemoteException is only printed, so the store change stands even when the service
		// never got the message.
		Message msg = Message.obtain(null, 21, 0, 0);
		try {
			if (isBound) {
				messenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void clearState() {
	}

	/**
	 * Skips this suite's own packages. An app with several launcher activities is added once,
	 * tracked by package name in seenPackages. Ends by posting message 1 to uiHandler.
	 */
	private void loadInstalledApps() {
		List mp = new ArrayList();
		List seenPackages = new ArrayList();
		// Only activities matching MAIN plus LAUNCHER are returned, so apps without a home-screen
		// entry never appear.
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List pkgAppsInfo = packageManager.queryIntentActivities(launcherIntent,
				0);
		List installedAppList = new ArrayList();
		// The list gets the store's entries; an app starts checked when its package name is in it.
		itemStore.fillLocked(installedAppList);
		Log.w("initList", "1");
		for (int i = 0; i < pkgAppsInfo.size(); i++) {
			Log.w("initList", "1_" + i + "_in");
			LockAppItem item = new LockAppItem(this);
			currentInfo = (ResolveInfo) pkgAppsInfo.get(i);
			String pname = currentInfo.activityInfo.applicationInfo.packageName;
			if (pname.equals("com.belvatro.safe")) {
				continue;
			}
			if (pname.equals("com.belvatro.safe.battery")) {
				continue;
			}
			if (pname.equals("com.belvatro.safe.remote")) {
				continue;
			}
			String label = currentInfo.activityInfo.loadLabel(packageManager)
					.toString();
			Drawable icon = currentInfo.activityInfo.loadIcon(packageManager);
			icon = AppUtils.scaleIcon(icon, 1);
			// An install path under /system/ marks a system app, e.g. /system/app/X.apk is system
			// while /data/app/Y.apk is a user app.
			boolean isSystem = currentInfo.activityInfo.applicationInfo.sourceDir
					.startsWith("/system/");
			item.setSystem(isSystem);
			item.setIcon(icon);
			item.setLabel(label);
			item.setPackageName(pname);
			// 排除重复的应用程序列表
			if (!seenPackages.contains(pname)) {
				seenPackages.add(pname);
			} else {
				continue;
			}
			if (itemList.contains(pname)) {
				continue;
			}
			boolean checked = installedAppList.contains(pname);
			item.setChecked(checked);
			// The icon and label are loaded before the duplicate checks, so skipped duplicates
			// still cost that work.
			addItemSorted(item);
			Log.w("initList", "1_" + i + "out");
		}

		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Keeps system apps before user apps, each group ascending by collator order of labels. The
	 * scan stops at the first existing item the new one must precede. Example: in [SysA, SysC,
	 * UserB], adding SysB stops at index 1 ("B" before "C"), and adding SysD stops at UserB. Equal
	 * labels do not stop the scan, so a new item goes after items with the same label.
	 */
	private void addItemSorted(LockAppItem item) {
		int count = itemList.size();
		if (count <= 0) {
			itemList.add(item);
		} else {
			int i = 0;
			for (; i < itemList.size(); i++) {
				if (item.isSystem() && !((LockAppItem) itemList.get(i)).isSystem()) {
					break;
				}
				if (item.isSystem() == ((LockAppItem) itemList.get(i)).isSystem()
						&& collator.compare(item.getLabel(),
								((LockAppItem) itemList.get(i)).getLabel()) < 0) {
					break;
				}
			}

			// i equals count only when no item stopped the scan, so the new item belongs at the
			// end.
			if (i < count) {
				itemList.add(i, item);
			} else {
				itemList.add(item);
			}
		}
	}

	
	/**
	 * Needs searchView and listView to be found already, so onCreate calls it after those lookups.
	 */
	public void setupListeners() {
		((CheckableImageView) findViewById(R.id.lock_all)).setOnClickListener(new LockAllListener(
				this));
		((CheckableImageView) findViewById(R.id.lock_all_user_app))
				.setOnClickListener(new LockUserAppsListener(this));
		((CheckableImageView) findViewById(R.id.lock_all_system_app))
				.setOnClickListener(new LockSystemAppsListener(this));
		((CheckableImageView) findViewById(R.id.lock_select_none))
				.setOnClickListener(new LockNoneListener(this));

		searchView.setOnFocusChangeListener(new SearchFocusListener(this));

		listView.setOnScrollListener(new LockListScrollListener(this));
	}

	/**
	 * Requires floatParams, rootLayout, bottomLayout and the animations from onCreate; each call
	 * replays both animations.
	 */
	public void showFloatAt(int y) {
		floatParams.y = y;
		floatView.setLayoutParams(floatParams);
		floatView.setVisibility(View.VISIBLE);
		rootLayout.updateViewLayout(floatView, floatParams);
		floatView.startAnimation(showAnimation);
		bottomLayout.startAnimation(fadeAnimation);
	}

	/**
	 * floatView must have a measured height before it can be placed. On the first call the height
	 * is 0, so the bar is shown at Integer.MAX_VALUE to get a layout pass and a ShowFloatRunnable
	 * is posted to retry. If the height is still 0 when y is already Integer.MAX_VALUE, the method
	 * throws instead of looping. The while body runs at most once.
	 */
	public void scrollToView(View target) {
		while (floatView.getHeight() == 0) {
			if (floatParams.y == Integer.MAX_VALUE)
				throw new RuntimeException("Unknow float view height");
			showFloatAt(Integer.MAX_VALUE);
			handler.post(new ShowFloatRunnable(this, target));
			return;
		}

		// Adds up getTop from target through each ancestor to get target's top relative to
		// listView; target must be a descendant of listView.
		View theOne = (View) target.getParent();
		int relTop = target.getTop();
		while (theOne != listView) {
			relTop += theOne.getTop();
			theOne = (View) theOne.getParent();
		}

		// The bar goes above the row when it fits. Example: relTop 50, bar height 80 gives -30, so
		// it moves below to 50 plus the row height, with the up arrow shown. With relTop 200 it
		// sits at 120 with the down arrow.
		int y = relTop - floatView.getHeight();
		if (y < 0) {
			y = relTop + target.getHeight();
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.GONE);
		} else {
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.VISIBLE);
		}

		// Pulls the bar up by the amount it would overflow. Example: root height 800, y 760, bar
		// height 80 overflow by 40, so y becomes 720.
		if (rootLayout.getHeight() < (y + floatView.getHeight())) {
			y += rootLayout.getHeight() - (y + floatView.getHeight());
		}

		showFloatAt(y);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);

		setContentView(R.layout.safebox_entry_check_pack);

		Analytics.logPage(this, "llv");

		initState = 0;
		// initialize status
		floatView = findViewById(R.id.safebox_listview_titlebar);
		floatView.setVisibility(View.VISIBLE);
		floatView = findViewById(R.id.safebox_listview_titlebar);
		upArrow = (ImageView) floatView.findViewById(R.id.up_peek);
		downArrow = (ImageView) floatView.findViewById(R.id.down_peek);

		// The cast holds only while floatView's parent in the layout is an AbsoluteLayout.
		floatParams = (AbsoluteLayout.LayoutParams) floatView.getLayoutParams();
		rootLayout = (AbsoluteLayout) findViewById(R.id.root_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.lockListViewBottomLayout);
		searchView = findViewById(R.id.search);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.pushdowin);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.pushdowout);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeaway);
		fadeAnimation.setInterpolator(new FadeInterpolator(this));

		// 标题栏处理
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.safebox_item_entry);
		titleView.setOnBackListener(new LockListBackListener(this));
		titleView.addButton(1, R.drawable.ic_menu_refresh,
				new LockListRefreshListener(this));
		// the app lock's settings (its password, unlock mode, lock time)
		titleView.addButton(2, R.drawable.vip_setting_icon, new LockSettingsListener(this));

		hintText = getString(R.string.hint_text);
		helpText = getString(R.string.help_text);

		// Labels are compared with the Chinese locale's collation rules rather than by raw
		// character codes.
		collator = Collator.getInstance(Locale.CHINA);

		listView = (ListView) this.findViewById(android.R.id.list);
		packageManager = getPackageManager();
		loadingDialog = LoadingDialog.show(this, null,
				getString(R.string.load_package_name));

		itemList.clear();
		// packageManager, itemStore and collator, which loadInstalledApps reads, are all set
		// before LoadAppsThread starts.
		itemStore = new LockedAppStore(LockListView.this);
		lockEnabled = AppPreferences.isLockEnabled(LockListView.this);

		messageHandler = new LockCheckHandler(this);
		new LoadAppsThread(this).start();
		listView.setOnItemClickListener(new LockItemClickListener(this));
		setupListeners();
		Intent serviceIntent = new Intent(this, SafeManagerService.class);
		// BIND_AUTO_CREATE creates the service if needed; connection callbacks go to
		// SafeManagerConnection, which is given this activity.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is nulled after dismissing, so a later check skips it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		itemList.clear();
		// The flag is cleared after unbinding because a second unbindService on the same
		// connection throws IllegalArgumentException.
		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		}
		ActivityTracker.unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the bar is visible, any key only hides it and is not passed to super, so for
		// example Back does not finish the activity.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(hideAnimation);
			}
			floatView.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The old message 2 is removed before the new one is queued, so repeated pauses leave at
		// most one pending, due 200 ms later.
		messageHandler.removeMessages(2);
		messageHandler.sendEmptyMessageDelayed(2, 200L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		animating = false;
		lockActive = AppPreferences.isLockEnabled(LockListView.this);
		// If the pending item's package is no longer installed, it is unlocked through
		// setItemChecked, so the store and service are updated, then dropped from itemList, and
		// uiHandler is told to refresh.
		if (pendingRemoveIndex >= 0) {
			selectedItem = (LockAppItem) itemList
					.get(pendingRemoveIndex);
			if (!AppUtils.isAppInstalled(LockListView.this,
					LockAppItem.packageNameOf(selectedItem))) {
				setItemChecked(pendingRemoveIndex, false);
				itemList.remove(pendingRemoveIndex);
				uiHandler.sendEmptyMessage(1);
			}
			pendingRemoveIndex = -1;
		}
		// Cancels any message 1 still queued on the shared handler.
		if (messageHandler != null) {
			messageHandler
					.removeMessages(1);
		}
	}

}
