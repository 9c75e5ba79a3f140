/*
 * Shows one package's details in three tabs: software details, privacy details and ad details.
 * onCreate reads the intent extras and resolves the package name. When the package is not
 * installed, it shows a toast and finishes, unless the action extra is "net"; then it continues
 * with localAvailable false. The AppInfo comes from AppInfoManager or, for a missing "net" entry,
 * is built from the extras. The privacy permission ids and ad record derived from it decide in
 * setupTabs whether each tab is real or an empty placeholder, and the "going" extra picks the
 * first tab shown.
 */
package com.belvatro.safe.sorftware;

import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ImageOptions;
import unnamed.ImageKeyBuilder;
import unnamed.AdTab;
import unnamed.InfoHandler;
import unnamed.TitleBackListener;
import unnamed.SoftwareTab;
import unnamed.AdRecord;
import unnamed.PrivacyTab;
import unnamed.AdManager;
import unnamed.TabContent;
import unnamed.ActivityLauncher;
import unnamed.DebugLog;
import unnamed.PackageUtils;

/**
 * 软件详情
 *
 */
public class SoftWareInfoActivity extends BaseFragmentActivity {
	private void setupTabs() {
		// 隐私详情不可用且广告详情插入位置 1 时为 1
		int idx = 0;

		// 备注
		TabContent remark = new SoftwareTab(this, "noremark");
		remark.setTabTitle("软件详情");
		tabs.add(remark);

		if (privacyPermissionIds != null && privacyPermissionIds.size() > 0) {
			TabContent permisson = new PrivacyTab(this, appInfo.pname);
			permisson.setTabTitle("隐私详情");
			tabs.add(permisson);
		} else {
			TabContent permisson = new PrivacyTab();
			permisson.setTabTitle("隐私详情");
			permisson.setEmpty(true);
			tabs.add(permisson);

			// Marks that the privacy tab is a placeholder; the ad branch below uses this to insert
			// the ad tab at position 1.
			idx = 1;
		}
		if (adInfo != null && (adInfo.getPrimaryCount() > 0 || adInfo.getSecondaryCount() > 0)) {
			TabContent advertise = new AdTab(this, appInfo.pname);
			advertise.setTabTitle("广告详情");
			// With no privacy data but an ad record, the order becomes details, ads, privacy;
			// otherwise ads go last.
			if (idx == 1) {
				tabs.add(idx, advertise);
			} else {
				tabs.add(advertise);
			}
			
		} else {
			TabContent advertise = new AdTab();
			advertise.setEmpty(true);
			advertise.setTabTitle("广告详情");
			tabs.add(advertise);
			// Ads are appended last here, giving details, privacy, ads, so the positions below are
			// computed as in the case with privacy data.
			idx = 0;
		}

		// Positions traced: with privacy data the order is 0 details, 1 privacy, 2 ads (idx 0);
		// with no privacy data but an ad record it is 0 details, 1 ads, 2 privacy (idx 1). A null
		// or unknown going value makes no showTab call.
		tabManager.setTabs(tabs);
		if ("remark".equals(goingTo)) {
			showTab(0);
		} else if ("advertise".equals(goingTo)) {
			showTab(idx == 0 ? 2 : 1);
		} else if ("permisson".equals(goingTo)) {
			showTab(idx == 0 ? 1 : 2);
		}
	}

	HashMap pageCache = new HashMap();
	private String fromSource;
	public String iconPath;

	@Override
	public int getLayoutId() {
		return R.layout.softwareinfo;
	}

	public String packageName;

	AdTab pendingAdFragment = null;

	boolean comeFromOther;
	MyTitleView titleView;

	private void releaseState() {
		
	}

	private void checkSource() {
		if (TextUtils.isEmpty((String) SafeApplication.sharedValues.get("sourse"))) {
		}
	}

	public static void refresh(SoftWareInfoActivity softWareInfoActivity) {
		softWareInfoActivity.releaseState();
	}

	@Override
	public void onBackPressed() {
		releaseState();
		super.onBackPressed();
	}

	String title = "";
	int hasNew = 0;
	public String action;
	public boolean localAvailable = true;
	String goingTo;
	public AppInfo appInfo;
	public PackageManager packageManager;
	public LayoutInflater inflater;
	public int mode;
	public Handler handler = new InfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkSource();

		titleView = new MyTitleView(this);
		titleView.setBackClickListener(new TitleBackListener(this));

		comeFromOther = getIntent().getBooleanExtra("come_from", false);

		fromSource = getIntent().getStringExtra("from");

		hasNew = getIntent().getIntExtra("hasnew", 0);

		action = getIntent().getStringExtra("action");
		goingTo = getIntent().getStringExtra("going");

		boolean comefromsoftware = getIntent().getBooleanExtra(
				"softwareinstall", false);
		// Defaults to an empty string so the later action.equals("net") checks never see null.
		if (action == null) {
			action = "";
		}
		mode = 1;

		packageManager = getPackageManager();
		inflater = LayoutInflater.from(this);

		// Otherwise the package name comes from the "pname" extra.
		if (comefromsoftware && appInfo != null) {
			packageName = appInfo.pname;
		} else {
			packageName = getIntent().getStringExtra("pname");
		}

		// For a package that is not installed, only the "net" action continues, showing an app
		// that is absent locally. Any other action finishes and returns before tabs are built.
		if (!ActivityLauncher.isPackageInstalled(this, packageName)) {
			if (!action.equals("net")) {
				ActivityLauncher.showToastRes(getApplicationContext(),
						R.string.software_pkg_not_exist);
				finish();
				return;
			}
			localAvailable = false;
		}

		if (comefromsoftware && appInfo != null) {
			titleView.setTitle(appInfo.loadLabel(null));
			DebugLog.log("speed",
					"getPrivacyPermissionsIdsByPackageName s");
			privacyPermissionIds = getPrivacyPermissionIds(appInfo.pname);

			DebugLog.log("speed", "getPrivacyPermissionsIdsByPackageName e");

			adInfo = AdManager.getInstance(this).getAdRecord(appInfo.pname);

			DebugLog.log("speed", "getAdAppDb e");
		} else {
			loadAppInfo();
		}

		// Runs last because it reads privacyPermissionIds and adInfo, which are set just above.
		setupTabs();
	}

	private ImageKeyBuilder imageLoader;

	AdRecord adInfo;
	private ArrayList privacyPermissionIds;

	public void loadAppInfo() {

		AppInfoManager appInfoMan = AppInfoManager
				.getAppInfoManager(this);
		appInfo = appInfoMan.getAppInfo(packageName);

		// A null lookup is filled in only for "net". For other actions appInfo stays null, the
		// privacy and ad fields stay null, and setupTabs builds placeholder tabs.
		if (appInfo == null) {
			if (action.equals("net")) {
				appInfo = new AppInfo();
				appInfo.pname = packageName;
				appInfo.setLabel(getIntent().getStringExtra("name"));
				appInfo.setDes(getIntent().getStringExtra("desc"));
				appInfo.setScore(getIntent().getFloatExtra("score", 0));

				appInfo.setCommentcount(getIntent().getIntExtra("comment", 0));
				// The score count arrives as a long and is narrowed to int.
				appInfo.setScorecount((int) getIntent().getLongExtra(
						"scorecount", 0));

				appInfo.company = getIntent().getStringExtra("company");
				appInfo.version = getIntent().getStringExtra("version");

				appInfo.setFilesize(getIntent().getLongExtra("size", 0));
				appInfo.setDownloadPath(getIntent().getStringExtra("url"));

				iconPath = getIntent().getStringExtra("iconpath");
				// The icon loads synchronously only when an icon path was passed. loadSync is set
				// back to false and the loader released right after, and a null result falls back
				// to the default icon.
				if (iconPath != null) {

					ImageOptions ops = ImageOptions.create(this, "thumbs");
					ops.setMode(ImageOptions.DEFAULT_MODE);
					ops.loadSync = true;
					imageLoader = ImageKeyBuilder.create(this,
							getResources().getDimensionPixelSize(
									R.dimen.software_recommend_icon_size));
					imageLoader.setOptions(ops);

					BitmapDrawable bitmap = imageLoader.loadDrawable((Object) iconPath);
					ops.loadSync = false;
					imageLoader.release();
					if (bitmap != null) {
						appInfo.setIcon(bitmap);
					} else {
						appInfo.setIcon(getResources().getDrawable(
								R.drawable.softwaremanager_appcenter_defaulticon));
					}
				}
			}
		} else {
			// For an installed package with a newer "net" version, the extras supply the update
			// fields; the size default here is -1, while the net-only branch uses 0.
			if (hasNew == 1
					&& action.equals("net")) {
				appInfo.setDownloadPath(getIntent().getStringExtra("url"));
				appInfo.setUpdateInfo(getIntent().getStringExtra("desc"));
				appInfo.setNewVersion(getIntent().getStringExtra("version"));
				appInfo.setFilesize(getIntent().getLongExtra("size", -1));
			} else {
				appInfo.setDes(getIntent().getStringExtra("desc"));
			}
		}

		if (appInfo != null) {
			privacyPermissionIds = getPrivacyPermissionIds(appInfo.pname);

			adInfo = AdManager.getInstance(this).getAdRecord(appInfo.pname);

			titleView.setTitle(appInfo.loadLabel(null));
		}
	}

	@Override
	protected void onResume() {
		if (imageLoader != null) {
			imageLoader.setPaused(false);
		}

		// getApplicationInfo throws NameNotFoundException once the package is no longer installed,
		// which finishes the page unless the action is "net".
		try {
			packageManager.getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			if (!action.equals("net")) {
				finish();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Turns granted permissions into ascending category ids: call phone adds 0, contacts read or
	 * write adds 1 and 2, call log adds 2, send SMS 3, read or write SMS 4, record audio 5,
	 * location 6, phone state 7. An empty or ignored package name gives an empty list. For
	 * example, READ_CONTACTS plus ACCESS_FINE_LOCATION yields [1, 2, 6].
	 */
	private ArrayList getPrivacyPermissionIds(String packageName) {
		ArrayList list = new ArrayList();
		if (TextUtils.isEmpty(packageName) || PackageUtils.isIgnoredPackage(packageName)) {
			return list;
		}
		// checkPermission returns 0, PackageManager.PERMISSION_GRANTED, when the package holds the
		// permission.
		boolean hasCall = packageManager.checkPermission(
				"android.permission.CALL_PHONE", packageName) == 0;
		if (hasCall) {
			list.add(0);
		}

		boolean readContacts = packageManager.checkPermission(
				"android.permission.READ_CONTACTS", packageName) == 0
				|| packageManager.checkPermission(
						"android.permission.WRITE_CONTACTS", packageName) == 0;
		if (readContacts) {
			list.add(1);
			list.add(2);
		} else {
			// Call-log access is checked only when contacts access is absent, because contacts
			// access already added id 2, so the list never holds 2 twice.
			boolean readCallLog = packageManager.checkPermission(
					"android.permission.READ_CALL_LOG", packageName) == 0
					|| packageManager.checkPermission(
							"android.permission.WRITE_CALL_LOG", packageName) == 0;

			if (readCallLog) {
				list.add(2);
			}
		}
		boolean hasSendMsg = packageManager.checkPermission(
				"android.permission.SEND_SMS", packageName) == 0;
		if (hasSendMsg) {
			list.add(3);
		}

		boolean readMsg = packageManager.checkPermission(
				"android.permission.WRITE_SMS", packageName) == 0
				|| packageManager.checkPermission(
						"android.permission.READ_SMS", packageName) == 0;
		if (readMsg) {
			list.add(4);
		}

		boolean hasRecord = packageManager.checkPermission(
				"android.permission.RECORD_AUDIO", packageName) == 0;
		if (hasRecord) {
			list.add(5);
		}

		boolean hasLocation = packageManager.checkPermission(
				"android.permission.ACCESS_COARSE_LOCATION", packageName) == 0
				|| packageManager.checkPermission(
						"android.permission.ACCESS_FINE_LOCATION", packageName) == 0;
		if (hasLocation) {
			list.add(6);
		}

		boolean getPhoneState = packageManager.checkPermission(
				"android.permission.READ_PHONE_STATE", packageName) == 0;
		if (getPhoneState) {
			list.add(7);
		}

		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the icon drawable and the AppInfo reference once the page is destroyed.
		if (appInfo != null) {
			appInfo.setIcon(null);
			appInfo = null;
		}
	}

}
