/*
 * Detail screen for one app, with remark, privacy and ad tabs. onCreate resolves the package and
 * rejects an uninstalled one unless the action is "net". It then fills appInfo, from
 * AppInfoManager or from intent extras, and loadExtraInfo reads permissions and ad data and posts
 * a what=1 message to InfoHandler. Helper classes call showTabs to run buildTabs. The root state
 * comes from extras or from RootCheckThread.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.AdCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.AdTab;
import unnamed.InfoHandler;
import unnamed.InfoTitleBackListener;
import unnamed.LoadInfoThread;
import unnamed.PermissionReader;
import unnamed.PrivacyTab;
import unnamed.RemarkTab;
import unnamed.RootCheckThread;
import unnamed.ToastUtil;

public class SoftwareInfoActivity extends BaseFragmentActivity {
	
	private MyTitleView titleView;
	public String packageName;
	private String action;
	public AppInfo appInfo;
	
	public PackageManager packageManager;
	public ArrayList privacyPermissions;
	public boolean isRooted = false;
	public AdAppItem adItem;
	public boolean isInstalled = true;
	/**
	 * Value 1, from the "hasnew" extra together with the "net" action, makes loadAppInfo store
	 * update details instead of a description.
	 */
	private int hasNew = 0;
	
	private LayoutInflater layoutInflater;
    
    /**
     * Chooses the starting tab in buildTabs: "remark", "advertise" or "permisson", spelled as in
     * the code.
     */
    private String goingAction;
    public  String iconPath;
    
	public Handler handler = new InfoHandler(this);

	private RemarkTab remarkTab;
	private PrivacyTab privacyTab;
	private AdTab adTab;

	// Accessors used by the helper classes in the unnamed package.
	public static MyTitleView getTitleView(SoftwareInfoActivity activity) {
		return activity.titleView;
	}

	public static void showTabs(SoftwareInfoActivity activity) {
		activity.buildTabs();
	}

	private void initTitle() {
		initImageFetcher(SoftwareInfoActivity.class.getSimpleName(), R.drawable.app_icon_loading);
    	
	}
	

	/**
	 * Nothing is built while finishing. fragmentList isn't cleared here, so each call appends tabs
	 * again. The privacy and ad tabs are always added and are marked empty when there is no data.
	 * Example: with permissions and ads the order is remark, privacy, ad; with ads but no
	 * permissions it is remark, ad, privacy.
	 */
	private void buildTabs(){
		if (!SoftwareInfoActivity.this.isFinishing()) {
			this.remarkTab = new RemarkTab(this);
			this.remarkTab.setTitle("软件详情");
			fragmentList.add(this.remarkTab);
			int tabState = 0;
			if (this.privacyPermissions != null && this.privacyPermissions.size() > 0) {
				this.privacyTab = new PrivacyTab(this);
				this.privacyTab.setTitle("隐私详情");
				fragmentList.add(this.privacyTab);
			} else {
				// tabState 1 marks an empty privacy list. If ads exist, the ad tab is then
				// inserted at index 1, giving remark, ad, privacy instead of remark, privacy, ad.
				tabState = 1;
				this.privacyTab = new PrivacyTab(this);
				this.privacyTab.setTitle("隐私详情");
				this.privacyTab.setEmpty(true);
				
				fragmentList.add(this.privacyTab);
			}
			if ((this.adItem != null)
					&& ((this.adItem.getActionSize() > 0) || (this.adItem
							.getStyleSize() > 0))) {
				this.adTab = new AdTab(this);
				this.adTab.setTitle("广告详情");
				if (tabState != 0){
					fragmentList.add(1, adTab);
				}
				else{
					fragmentList.add(this.adTab);
				}
			} else {
				this.adTab = new AdTab(this);
				this.adTab.setEmpty(true);
				this.adTab.setTitle("广告详情");				
				// With no ads, the ad tab goes last even when privacy is empty, so tabState is
				// reset and the index choice below uses the default order.
				tabState = 0;
				fragmentList.add(this.adTab);
			}
			tabHelper.setFragments(fragmentList);
			// Any other value of goingAction, including null, leaves the tab selection alone.
			if ("remark".equals(this.goingAction))
				setCurrentTab(0);
			else if ("advertise".equals(this.goingAction))
				setCurrentTab((tabState == 0) ? 2 : 1);
			else if ("permisson".equals(this.goingAction))
				setCurrentTab((tabState == 0) ? 1 : 2);
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.softwareinfo_activity_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.titleView = ((MyTitleView) findViewById(R.id.common_title));
		this.titleView.setBackClickListener(new InfoTitleBackListener(this));
		
		boolean isFromSoftwareManage = getIntent().getBooleanExtra(
				"softwareinstall", false);
		this.goingAction = getIntent().getStringExtra("going");
		if ((isFromSoftwareManage) && (this.appInfo != null))
			this.packageName = this.appInfo.pname;
		else {
			this.packageName = getIntent().getStringExtra("pname");
		}
		// A missing action becomes "", so the later equals calls on it can't throw.
		this.action = getIntent().getStringExtra("action");
		if (this.action == null)
			this.action = "";
		// An uninstalled package is allowed only for "net", which sets isInstalled to false. In
		// every other case the method shows a toast, finishes and returns before any loading
		// starts.
		if (!ToastUtil.isPackageInstalled(this, this.packageName)) {
			if (this.action.equals("net")) {
				this.isInstalled = false;
			} else {
				ToastUtil.showToast(getApplicationContext(),
						R.string.softwareinfo_app_not_exist);
				finish();
				return;
			}
		}

		this.packageManager = getPackageManager();
		this.privacyPermissions = new ArrayList();
		if ((isFromSoftwareManage) && (this.appInfo != null)) {
			new LoadInfoThread(this).start();
		} else {
			loadAppInfo();
		}
		// "hasRoot" means the caller already knows the root state, so the check thread is skipped.
		if (getIntent().getBooleanExtra("hasRoot", false)) {
			this.isRooted = getIntent().getBooleanExtra("isRooted", false);
		} else {
			new RootCheckThread(this).start();
		}

		this.layoutInflater = LayoutInflater.from(this);
		initTitle();
	}

	/**
	 * When the manager has no record and the action is "net", an AppInfo is built from intent
	 * extras. When the record is missing for any other action, appInfo stays null and only
	 * loadExtraInfo runs.
	 */
	public void loadAppInfo() {
		this.appInfo = AppInfoManager.getAppInfoManager(this)
				.getAppInfo(this.packageName);
		if (this.appInfo == null) {
			if (this.action.equals("net")) {
				this.appInfo = new AppInfo();
				this.appInfo.pname = this.packageName;
				this.appInfo.setLabel(getIntent().getStringExtra("name"));
				this.appInfo.setDes(getIntent().getStringExtra("desc"));
				this.appInfo.setScore(getIntent().getFloatExtra("score", 0.0F));
				this.appInfo.setCommentcount(getIntent().getIntExtra("comment", 0));
				this.appInfo.setScorecount((int) getIntent().getLongExtra("scorecount", 0L));
				this.appInfo.company = getIntent().getStringExtra("company");
				this.appInfo.version = getIntent().getStringExtra("version");
				this.appInfo.setFilesize(getIntent().getLongExtra("size", 0L));
				this.appInfo.setDownloadPath(getIntent().getStringExtra("url"));
				
				this.iconPath = getIntent().getStringExtra("iconpath");
				
			}
		}
		else
		{
			this.hasNew = getIntent().getIntExtra("hasnew", 0);
			// An update needs both hasnew 1 and "net". Here the size falls back to -1 rather than
			// 0 when the extra is absent.
			if ((this.hasNew == 1) && (this.action.equals("net"))) {
				this.appInfo.setDownloadPath(getIntent().getStringExtra("url"));
				this.appInfo.setUpdateInfo(getIntent().getStringExtra("desc"));
				this.appInfo.setNewVersion(getIntent().getStringExtra("version"));
				this.appInfo.setFilesize(getIntent().getLongExtra("size", -1L));
			} else {
				this.appInfo.setDes(getIntent().getStringExtra("desc"));
			}
		}
		loadExtraInfo();
	}

	/**
	 * Always sends one what=1 message. obj carries the app label only when the package name and
	 * the label are both non-empty, otherwise it stays null. The handler was created while the
	 * activity was being constructed, so the message is handled on that thread even when this runs
	 * elsewhere.
	 */
	public void loadExtraInfo() {
		Message msg = this.handler.obtainMessage();
		msg.what = 1;
		if (!TextUtils.isEmpty(this.packageName)) {
			this.privacyPermissions = PermissionReader.readPermissions(
					this.packageManager, this.packageName);
			this.adItem = AdCenter.getInstance(this)
					.getAdAppDb(this.packageName);
			if (this.appInfo != null) {
				String label = this.appInfo
						.loadLabel(null);
				if (!TextUtils.isEmpty(label)) {
					msg.obj = label;
				}
			}
		}
		this.handler.sendMessage(msg);
	}
	
	@Override
	protected void onDestroy() {
		recycleResources();
		// The icon and appInfo are released before super.onDestroy.
		if (this.appInfo != null) {
			this.appInfo.setIcon(null);
			this.appInfo = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (imageFetcher != null) {
			imageFetcher.setPaused(false);
		}
		// getApplicationInfo throws when the package is gone, or when packageName is null; the
		// screen then closes unless it is showing a "net" entry.
		try
		{
			this.packageManager.getApplicationInfo(this.packageName, 0);
		}
		catch (Exception ex) {
			if (!this.action.equals("net")) 
				finish(); 
		}
		super.onResume();
	}
}
