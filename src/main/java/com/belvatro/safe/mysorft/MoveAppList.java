/*
 * Shows apps that can move between phone storage and the SD card in two lists, each with its free
 * space. onCreate finds the views, builds the adapters and click listeners, and either shows an
 * unsupported message or starts a LoadAppsThread, depending on DensityUtil.supportsAppMove.
 * loadApps, reached through the static loadApps(a), splits the movable apps from AppListManager
 * into phoneApps and sdAppItems. It posts message 0 to the MoveAppHandler, measures every app's
 * size, then posts message 1. refreshStorageInfo shows the free space and, based on allApps and
 * sdApps, switches each list with its empty view. onDestroy stores allApps' size, and later
 * resumes compare that stored count with phoneAppCount to decide whether to reload.
 */
package com.belvatro.safe.mysorft;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppInfo;
import unnamed.AppListManager;
import unnamed.DensityUtil;
import unnamed.LoadAppsThread;
import unnamed.LoadingDialog;
import unnamed.MoveAppAdapter;
import unnamed.MoveAppCountStore;
import unnamed.MoveAppHandler;
import unnamed.MoveAppItem;
import unnamed.PhoneAppClickListener;
import unnamed.ReloadAppsThread;
import unnamed.SdAppClickListener;
import unnamed.StatUtil;
import unnamed.StorageStats;

public class MoveAppList extends AbstractActivity
{
	/**
	 * Used both as the handler message codes that loadApps sends and in building the adapters in
	 * onCreate.
	 */
	private final int LOC_PHONE = 0;
	private final int LOC_SD = 1;
	private PackageManager packageManager;
	private ListView phoneAppList;
	private ListView sdAppList;
	private TextView phoneSpaceText;
	private TextView sdSpaceText;
	private ArrayList allAppItems;
	private View loadingBar;
	private LinearLayout phoneEmptyLayout;
	private LinearLayout sdEmptyLayout;
	private LinearLayout unsupportedLayout;
	private ArrayList phoneApps;
	private ArrayList sdAppItems;
	private ArrayList allApps;
	private ArrayList sdApps;
	private ArrayList appsToMeasure;
	private MoveAppAdapter phoneAdapter;
	private MoveAppAdapter sdAdapter;
	private MyTitleView titleView;
	private LayoutInflater inflater;
	/**
	 * True from the start of onCreate until the first onResume, so that first resume skips the
	 * reload check and refreshStorageInfo skips switching the lists.
	 */
	private boolean skipResumeCheck = false;
	private LoadingDialog progressDialog;
	/**
	 * Number of apps put into phoneApps by the last loadApps; onResume compares it with the stored
	 * count.
	 */
	private int phoneAppCount = 0;
	private String phoneStorageLabel = "\u624b\u673a\u5269\u4f59\u5b58\u50a8";
	private String sdStorageLabel = "SD\u5361\u5269\u4f59\u5b58\u50a8";

	private Handler handler = new MoveAppHandler(this);

	public static LoadingDialog getProgressDialog(MoveAppList a)
	{
		return a.progressDialog;
	}

	/**
	 * Hides the loading bar and fills unsupportedLayout with a tip view sized MATCH_PARENT (-1) in
	 * both directions; removeAllViews stops repeated calls from stacking tips.
	 */
	private void showUnsupported()
	{
		loadingBar.setVisibility(View.GONE);
		View view = DensityUtil.inflate(this, R.layout.empty_tip_view);
		TextView tv = (TextView) view.findViewById(R.id.empty_tip_text);
		tv.setText("\u6b64\u624b\u673a\u4e0d\u652f\u6301\u8f6f\u4ef6\u642c\u5bb6");
		unsupportedLayout.removeAllViews();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
		unsupportedLayout.addView(view, lp);
		unsupportedLayout.setVisibility(View.VISIBLE);
	}

	public static void openAppDetails(MoveAppList a, String packageName)
	{
		a.openAppDetails(packageName);
	}

	/**
	 * Above FROYO (API 8), opens the system app-details screen through its settings action and a
	 * package: URI. On older systems it targets the settings InstalledAppDetails class directly
	 * and passes the package name under both extra keys.
	 */
	private void openAppDetails(String packageName)
	{
		Intent intent = new Intent();
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion > Build.VERSION_CODES.FROYO)
		{
			String action = "android.settings.APPLICATION_DETAILS_SETTINGS";
			intent.setAction(action);
			Uri pkgUri = Uri.fromParts("package", packageName, null);
			intent.setData(pkgUri);
		}
		else
		{
			String className = "com.android.settings.InstalledAppDetails";
			intent.setClassName("com.android.settings", className);
			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			intent.putExtra("pkg", packageName);
		}
		startActivity(intent);
	}

	public static ArrayList getAllApps(MoveAppList a)
	{
		return a.allApps;
	}

	/**
	 * Free space is always refreshed. List visibility is only updated after creation has finished,
	 * and a list with zero entries is swapped for its empty layout.
	 */
	private void refreshStorageInfo()
	{
		long freeInternalBytes = StorageStats.getFreePhoneSpace();
		String phoneSize = DensityUtil.formatSize(freeInternalBytes, 2);
		String phoneText = phoneStorageLabel + "(" + phoneSize + ")";
		phoneSpaceText.setText(phoneText);
		long freeSdBytes = StorageStats.getFreeSdSpace();
		String sdSize = DensityUtil.formatSize(freeSdBytes, 2);
		String sdText = sdStorageLabel + "(" + sdSize + ")";
		sdSpaceText.setText(sdText);
		if (skipResumeCheck)
		{
			return;
		}
		int phoneAppCount = allApps.size();
		if (phoneAppCount == 0)
		{
			phoneAppList.setVisibility(View.GONE);
			phoneEmptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			phoneAppList.setVisibility(View.VISIBLE);
			phoneEmptyLayout.setVisibility(View.GONE);
		}
		int sdAppCount = sdApps.size();
		if (sdAppCount == 0)
		{
			sdAppList.setVisibility(View.GONE);
			sdEmptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			sdAppList.setVisibility(View.VISIBLE);
			sdEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates a new cancelable dialog on each call and keeps it in progressDialog, so that other
	 * classes can reach it through getProgressDialog.
	 */
	private void showProgress(String message)
	{
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setLoadingText(message);
		progressDialog.show();
	}

	public static ArrayList getSdApps(MoveAppList a)
	{
		return a.sdApps;
	}

	/**
	 * Clears the three item lists first so a reload does not duplicate entries, then builds one
	 * MoveAppItem per movable app. It counts phone items into phoneAppCount and signals the
	 * handler before and after sizes are filled in.
	 */
	private void loadApps()
	{
		phoneApps.clear();
		sdAppItems.clear();
		allAppItems.clear();
		AppListManager cache = AppListManager.getInstance();
		cache.load(this);
		ArrayList systemApps = AppListManager.getInstance().getSystemApps();
		ArrayList userApps = AppListManager.getInstance().getUserApps();
		ArrayList allAppInfos = new ArrayList();
		allAppInfos.addAll(systemApps);
		allAppInfos.addAll(userApps);
		int index = 0;
		Iterator appIter = allAppInfos.iterator();
		while (appIter.hasNext())
		{
			AppInfo appInfo = (AppInfo) appIter.next();
			ApplicationInfo applicationInfo = appInfo.getApplicationInfo();
			// only updated system apps (0x80) or non-system apps (0x1 unset)
			int localFlags = applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
			// An updated system app is kept even though FLAG_SYSTEM is also set; a plain system
			// app with only FLAG_SYSTEM is skipped.
			if (localFlags == 0)
			{
				localFlags = applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
				if (localFlags > 0)
				{
					continue;
				}
			}
			// Apps with no sourceDir, or installed under /system/, are skipped before any item is
			// built.
			String sourceDir = applicationInfo.sourceDir;
			if (sourceDir == null)
			{
				continue;
			}
			String prefix = "/system/";
			boolean startsWithSystem = sourceDir.startsWith(prefix);
			if (startsWithSystem)
			{
				continue;
			}
			MoveAppItem appItem = new MoveAppItem(this, null);
			String dataApp = "/data/app/";
			boolean isDataApp = sourceDir.contains(dataApp);
			// Apps whose path contains /data/app/ go to the phone list and those under /mnt/asec/
			// go to the SD list, in both cases only when DensityUtil.isMovable accepts them. Apps
			// on any other path are dropped.
			if (isDataApp)
			{
				boolean moveable = DensityUtil.isMovable(applicationInfo, this);
				if (moveable)
				{
					String pkgName = applicationInfo.packageName;
					appItem.packageName = pkgName;
					java.lang.CharSequence label = applicationInfo.loadLabel(packageManager);
					String labelStr = label.toString();
					appItem.label = labelStr;
					Drawable icon = applicationInfo.loadIcon(packageManager);
					appItem.icon = icon;
					phoneApps.add(appItem);
					allAppItems.add(appItem);
					index++;
				}
			}
			else
			{
				String asecDir = "/mnt/asec/";
				boolean isAsec = sourceDir.contains(asecDir);
				if (isAsec)
				{
					boolean moveable = DensityUtil.isMovable(applicationInfo, this);
					if (moveable)
					{
						String pkgName = applicationInfo.packageName;
						appItem.packageName = pkgName;
						java.lang.CharSequence label = applicationInfo.loadLabel(packageManager);
						String labelStr = label.toString();
						appItem.label = labelStr;
						Drawable icon = applicationInfo.loadIcon(packageManager);
						appItem.icon = icon;
						sdAppItems.add(appItem);
						allAppItems.add(appItem);
					}
				}
			}
		}
		phoneAppCount = index;
		handler.sendEmptyMessage(LOC_PHONE);
		fillAppSizes();
		handler.sendEmptyMessage(LOC_SD);
	}

	public static ArrayList getPhoneApps(MoveAppList a)
	{
		return a.phoneApps;
	}

	/**
	 * Synchronized on the activity. It copies allAppItems into appsToMeasure and sets each item's
	 * size from StorageStats.getAppSize, so the sizes are in place before loadApps sends message
	 * 1.
	 */
	private synchronized void fillAppSizes()
	{
		appsToMeasure.clear();
		appsToMeasure.addAll(allAppItems);
		Iterator measureIter = appsToMeasure.iterator();
		while (measureIter.hasNext())
		{
			MoveAppItem item = (MoveAppItem) measureIter.next();
			String pkgName = item.packageName;
			long appSize = StorageStats.getAppSize(pkgName);
			item.size = appSize;
		}
	}

	public static ArrayList getSdAppItems(MoveAppList a)
	{
		return a.sdAppItems;
	}

	public static void refreshStorageInfo(MoveAppList a)
	{
		a.refreshStorageInfo();
	}

	public static View getLoadingBar(MoveAppList a)
	{
		return a.loadingBar;
	}

	public static LinearLayout getUnsupportedLayout(MoveAppList a)
	{
		return a.unsupportedLayout;
	}

	public static MoveAppAdapter getPhoneAdapter(MoveAppList a)
	{
		return a.phoneAdapter;
	}

	public static ListView getPhoneListView(MoveAppList a)
	{
		return a.phoneAppList;
	}

	public static MoveAppAdapter getSdAdapter(MoveAppList a)
	{
		return a.sdAdapter;
	}

	public static ListView getSdListView(MoveAppList a)
	{
		return a.sdAppList;
	}

	public static void loadApps(MoveAppList a)
	{
		a.loadApps();
	}

	public static LayoutInflater getInflater(MoveAppList a)
	{
		return a.inflater;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		boolean inRom;

		// Set before anything else, so that the first onResume after creation only clears the flag
		// and does not compare counts.
		skipResumeCheck = true;
		super.onCreate(savedInstanceState);
		int layoutId = R.layout.move_app_list;
		setContentView(layoutId);
		int phoneListId = R.id.move_phone_list;
		ListView phoneAppList = (ListView) findViewById(phoneListId);
		this.phoneAppList = phoneAppList;
		int sdListId = R.id.move_sd_list;
		ListView sdAppList = (ListView) findViewById(sdListId);
		this.sdAppList = sdAppList;
		int phoneSpaceId = R.id.move_phone_space;
		TextView phoneSpaceText = (TextView) findViewById(phoneSpaceId);
		this.phoneSpaceText = phoneSpaceText;
		int sdSpaceId = R.id.move_sd_space;
		TextView sdSpaceText = (TextView) findViewById(sdSpaceId);
		this.sdSpaceText = sdSpaceText;
		int phoneEmptyId = R.id.move_phone_empty;
		LinearLayout phoneEmptyLayout = (LinearLayout) findViewById(phoneEmptyId);
		this.phoneEmptyLayout = phoneEmptyLayout;
		int sdEmptyId = R.id.move_sd_empty;
		LinearLayout sdEmptyLayout = (LinearLayout) findViewById(sdEmptyId);
		this.sdEmptyLayout = sdEmptyLayout;
		int unsupportedId = R.id.move_unsupported_layout;
		LinearLayout unsupportedLayout = (LinearLayout) findViewById(unsupportedId);
		this.unsupportedLayout = unsupportedLayout;
		int loadingId = R.id.loading_bar;
		View loadingBar = findViewById(loadingId);
		this.loadingBar = loadingBar;
		int textId = R.id.loading_text;
		TextView loadingText = (TextView) loadingBar.findViewById(textId);
		int promptId = R.string.apk_scanning;
		loadingText.setText(promptId);
		loadingBar.setVisibility(View.VISIBLE);
		unsupportedLayout.setVisibility(View.INVISIBLE);
		PackageManager packageManager = getPackageManager();
		this.packageManager = packageManager;
		String serviceName = "layout_inflater";
		LayoutInflater inflater = (LayoutInflater) getSystemService(serviceName);
		this.inflater = inflater;
		ArrayList allApps = new ArrayList();
		this.allApps = allApps;
		ArrayList sdApps = new ArrayList();
		this.sdApps = sdApps;
		ArrayList allAppItems = new ArrayList();
		this.allAppItems = allAppItems;
		ArrayList phoneApps = new ArrayList();
		this.phoneApps = phoneApps;
		ArrayList sdAppItems = new ArrayList();
		this.sdAppItems = sdAppItems;
		ArrayList appsToMeasure = new ArrayList();
		this.appsToMeasure = appsToMeasure;
		MoveAppAdapter phoneAdapter = new MoveAppAdapter(this, LOC_SD);
		this.phoneAdapter = phoneAdapter;
		MoveAppAdapter sdAdapter = new MoveAppAdapter(this, LOC_SD + LOC_SD);
		this.sdAdapter = sdAdapter;
		MyTitleView titleView = new MyTitleView(this);
		this.titleView = titleView;
		String titleText = getString(R.string.move_app_title);
		titleView.setTitle(titleText);
		PhoneAppClickListener phoneClickListener = new PhoneAppClickListener(this);
		phoneAppList.setOnItemClickListener(phoneClickListener);
		SdAppClickListener sdClickListener = new SdAppClickListener(this);
		sdAppList.setOnItemClickListener(sdClickListener);
		// When moving apps is supported, loading runs on a LoadAppsThread and the "soft_move_tot"
		// event is recorded through StatUtil.
		inRom = DensityUtil.supportsAppMove(this);
		if (!inRom)
		{
			this.showUnsupported();
		}
		else
		{
			LoadAppsThread scanThread = new LoadAppsThread(this);
			scanThread.start();
			String page = "soft_move_tot";
			StatUtil.onEvent(this, page);
		}
	}

	@Override
	protected void onDestroy()
	{
		// allApps is null if onCreate did not get far enough to create it; otherwise its size is
		// stored for the check in onResume.
		ArrayList allApps = this.allApps;
		if (allApps != null)
		{
			MoveAppCountStore cache = MoveAppCountStore.getInstance(this.getApplicationContext());
			int appCount = allApps.size();
			cache.saveCount(appCount);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On later resumes, a stored count that differs from phoneAppCount shows a progress dialog
		// and starts a ReloadAppsThread.
		if (skipResumeCheck)
		{
			skipResumeCheck = false;
		}
		else
		{
			// reload when the number of phone-stored apps changed while away
			MoveAppCountStore cache = MoveAppCountStore.getInstance(this);
			int cachedCount = cache.getCount();
			int phoneCount = phoneAppCount;
			boolean countChanged = phoneCount != cachedCount;
			if (countChanged)
			{
				String msg = getString(R.string.apk_scanning);
				showProgress(msg);
				ReloadAppsThread reloadThread = new ReloadAppsThread(this);
				reloadThread.start();
			}
		}
	}


}
