/*
 * Runs the main screen. onCreate reads the guide flag from the launching intent, builds a default
 * PageConfig from stored permission data, and creates the title bar. It then attaches or reuses
 * the MainFragment, registers two broadcast receivers, and starts background threads and the
 * SIM-check service. Static accessors let the handler, listeners and runnables reach private state
 * (config, handler, fragment) and trigger a config reload, a reset or the worker thread. Each
 * onResume sends daily statistics, routes to a feature chosen by LaunchAction unless opened from
 * the guide, and may request contact permission. onDestroy dismisses open dialogs and unregisters
 * both receivers.
 */
package com.belvatro.safe.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowSimChangeLogic;
import com.belvatro.safe.flowwatch.FlowSimChangeService;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstactFragmentActivity;
import com.belvatro.safe.vipcenter.EnterVip;
import com.belvatro.safe.vipcenter.VipMainActivity;

import unnamed.MainFragment;
import unnamed.MainPageHandler;
import unnamed.UpdateDialogCancelListener;
import unnamed.InitTaskThread;
import unnamed.TrojanCountReceiver;
import unnamed.StartupRunnable;
import unnamed.TitleVisitClickListener;
import unnamed.TitleSettingClickListener;
import unnamed.BackgroundRunnable;
import unnamed.FlowDialogCancelListener;
import unnamed.FlowDialogOkListener;
import unnamed.GuideDialogCancelListener;
import unnamed.GuideDialogOkListener;
import unnamed.DownloadStatusReceiver;
import unnamed.ContactUtil;
import unnamed.ActivityLauncher;
import unnamed.LaunchAction;
import unnamed.DialogBuilder;
import unnamed.WaitDialog;
import unnamed.DebugLog;
import unnamed.UpgradeManager;
import unnamed.PageConfig;
import unnamed.PermissionGuide;
import unnamed.ResetManager;
import unnamed.PrefUtils;
import unnamed.StatUtil;

public class MainPageActivity extends AbstactFragmentActivity
{

	/**
	 * Shared across instances. routeToFeature waits for a value greater than zero and resets it to
	 * -1 after each wait, so -1 means no result yet.
	 */
	public static int smsFilterResult = -1;

	private PopupWindow popupWindow;

	/**
	 * Replaced each time showUpdateDialog builds a new download dialog; onDestroy dismisses and
	 * clears it if it is still showing.
	 */
	public WaitDialog progressDialog;
	private DownloadStatusReceiver downloadReceiver;

	/**
	 * Set only from the intent extra. It suppresses the guide dialog in checkGuide and skips
	 * routing in the first onResume, which then clears it.
	 */
	private boolean fromNewGuide = false;
	/**
	 * True from onCreate until the end of the first onResume, so the flow dialog is only
	 * considered right after creation.
	 */
	private boolean justCreated = false;
	
	private Handler handler = new MainPageHandler(this);
	public static PageConfig getConfig(MainPageActivity activity){
		return activity.config;
	}
	public static void refreshConfig(MainPageActivity activity,boolean checkUpgrade){
		activity.loadConfig(checkUpgrade);
	}
	/**
	 * Replaces the config with one from UpgradeManager and saves its permission-update flag. The
	 * VIP site is saved only when non-empty, so a previously stored site survives an empty value.
	 * When a permission update exists, MSG_PERMISSION_UPDATE is posted to this activity's handler.
	 */
	private void loadConfig(boolean checkUpgrade){
		config = new UpgradeManager(this).fetchConfig(checkUpgrade);
		PrefUtils.setPermissionUpdate(this, config.hasPermissionUpdate());
		String vipSite = config.getVipSite();
		if(!TextUtils.isEmpty(vipSite)){
			PrefUtils.setVipSite(this, vipSite);
		}
		if(config.hasPermissionUpdate()){
			Message.obtain(handler, MainPageHandler.MSG_PERMISSION_UPDATE).sendToTarget();
		}
		
	}
	private MainFragment mainFragment;

	private PageConfig config;
	/**
	 * -1 means no route taken yet. routeToFeature records the first action and does nothing on
	 * later calls for the life of this instance.
	 */
	private int lastRouteAction = -1;

	BroadcastReceiver trojanReceiver = new TrojanCountReceiver(this);
	private void initTitle()
	{
		// The null guard keeps the existing title view if this runs again.
		if (titleView == null)
		{
			titleView = new MyTitleView(this, true);
			titleView.setTitle(R.string.antitrojan_scan);
			titleView.setLeftView(null, 1);
			// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
			titleView.setTitleColor(-1);

			titleView.setButton(0, R.drawable.title_visit, R.drawable.title_selector, new TitleVisitClickListener(this));
			titleView.setButton(1, R.drawable.setting_button, R.drawable.title_selector, new TitleSettingClickListener(this));
		}
	}

	private MyTitleView titleView;

	public static void startWorker(MainPageActivity activity)
	{
		activity.startBackgroundThread();
	}

	private void startFlowSimService()
	{
		// The explicit intent targets FlowSimChangeService with the given action, and is sent only
		// when FlowSimChangeLogic reports a check is needed.
		if (FlowSimChangeLogic.needsCheck(this))
		{
			Intent sim = new Intent("job_check_sim_id");
			sim.setClass(this, FlowSimChangeService.class);
			startService(sim);
		}
	}

	public static void resetData(MainPageActivity activity)
	{
		activity.resetAndNotify();
	}

	public static Handler getHandler(MainPageActivity activity)
	{
		return activity.handler;
	}

	private void registerDownloadReceiver()
	{
		downloadReceiver = new DownloadStatusReceiver(this, null);
		// One receiver handles both the download status and permission entry refresh actions;
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("com.belvatro.safe.downloadstatusaction");
		filter.addAction("com.belvatro.safe.refreshpermissionentrystatusaction");
		registerReceiver(downloadReceiver, filter);
	}

	public static MainFragment getMainFragment(MainPageActivity activity)
	{
		return activity.mainFragment;
	}

	private void readGuideExtra()
	{
		if (getIntent() != null)
		{
			// When the extra is absent, the field keeps its default of false.
			if (getIntent().hasExtra("from_new_guide"))
			{
				fromNewGuide = getIntent().getBooleanExtra("from_new_guide", false);
			}
		}
	}

	private void startBackgroundThread()
	{
		new Thread(new BackgroundRunnable(this)).start();
	}

	private void checkGuide()
	{
		DebugLog.d("xiang", "isFormNewGuid "+ fromNewGuide+ " service is " +PrefUtils.isServiceEnabled(this));
		// The guide dialog appears only when the activity was not opened from the guide and the
		// service is not enabled.
		if (!fromNewGuide && !PrefUtils.isServiceEnabled(this))
		{
			showDialog(GUID_DIALOG);
		}
	}

	private void initConfig()
	{
		// Starts with only stored permission data; loadConfig later replaces the whole object.
		config = new PageConfig();
		config.setPermissionData(PrefUtils.getPermissionData(this));
		initTitle();
	}

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int GUID_DIALOG = 300;
	private static final int FLOW_DIALOG = 1100;

	private Dialog createGuideDialog()
	{
		return new DialogBuilder(this).setTitle(R.string.guide_dialog_title).setMessage(R.string.guide_dialog_detail).setButtonStyle(1).setPositiveButton(R.string.ok, new GuideDialogOkListener(this)).setNegativeButton(R.string.cancel, new GuideDialogCancelListener(this)).create();
	}

	private void resetAndNotify()
	{
		PrefUtils.setResetFlag(this, true);
		// The static flag is raised only for the duration of the reset call.
		ResetManager.resetting = true;
		ResetManager.reset(this);
		ResetManager.resetting = false;
		ActivityLauncher.showToast(this.getApplicationContext(), R.string.reset_anti_trojan_perference);
	}

	private void routeToFeature()
	{
		try
		{
			// The cutoff is now minus the interval. For example, now=1,000,000 and
			// interval=100,000 give a cutoff of 900,000: a stored time of 850,000 shows the
			// dialog, 950,000 does not, and 0 (never stored) does not. Showing it returns without
			// routing.
			long flowDialogFrequency = System.currentTimeMillis() - LaunchAction.flowDialogInterval;
			long lastShowFlowDialogTime = PrefUtils.getFlowDialogTime(this);
			if (justCreated && lastShowFlowDialogTime > 0 && lastShowFlowDialogTime < flowDialogFrequency)
			{
				showDialog(FLOW_DIALOG);
				return;
			}

			int actionType = LaunchAction.getAction(this);
			// Only the first call per instance routes; the action is stored even when it matches
			// no case.
			if (lastRouteAction == -1)
			{
				lastRouteAction = actionType;
				switch (actionType)
				{
					// Action 1 opens the harass filter, 2 opens EnterVip, 3 opens the filter in
					// SMS or call mode depending on which switch is on, and any other value does
					// nothing.
					case 1:
					{
						Intent intent = new Intent();
						intent.setClassName(this, HarassFilterActivity.class.getName());
						startActivity(intent);
						break;
					}
					case 2:
					{
						Intent intent = new Intent();
						intent.setClassName(this, EnterVip.class.getName());
						startActivity(intent);
						break;
					}
					case 3:
					{
						Intent intent = new Intent();
						// 根据开关判断是否拦截短信或者拦截电话
						if (PrefUtils.isSmsHarassEnabled(this))
						{
							intent.putExtra("sms", true);
							intent.setClassName(this, HarassFilterActivity.class.getName());
							startActivity(intent);
							// Busy-wait briefly for a filter result
							int i = 0;
							try
							{
								// Checks at most 101 times with no pause, stopping early once
								// smsFilterResult is positive.
								while (i <= 100)
								{
									if (smsFilterResult > 0)
									{
										break;
									}
									i++;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							// Restored to -1 so the next wait starts from no result.
							smsFilterResult = -1;
						}
						else if (PrefUtils.isCallHarassEnabled(this))
						{
							intent.putExtra("sms", false);
							intent.setClassName(this, HarassFilterActivity.class.getName());
							startActivity(intent);
							// Busy-wait briefly for a filter result
							int i = 0;
							try
							{
								// The call branch checks at most 11 times.
								while (i <= 10)
								{
									if (smsFilterResult > 0)
									{
										break;
									}
									i++;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							smsFilterResult = -1;
						}
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception while routing is printed and swallowed, so onResume continues.
			e.printStackTrace();
		}
	}
	private void startInitTask(){
		new InitTaskThread(this).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_page_activity);

		// The init task runs only when DebugLog reports a non-debug build.
		if (!DebugLog.isDebug())
		{
			startInitTask();
		}
		justCreated = true;
		StatUtil.onEvent(this, "qj_1");
		if(ActivityLauncher.isFirstLaunch(this)){			
			// The second event is sent only on the first launch.
			StatUtil.onEvent(this, "qj_2");
		}
		readGuideExtra();
		initConfig();
		initFragment();
		registerTrojanReceiver();
		// StartupRunnable runs on its own thread, so onCreate does not wait for it.
		new Thread(new StartupRunnable(this)).start();
		checkGuide();
		// Zeroed here and again in onDestroy.
		VipMainActivity.lastActiveTime = 0;
		registerDownloadReceiver();
		startFlowSimService();

		// Must follow initFragment, which sets mainFragment. The exit flag is cleared before the
		// fragment refreshes.
		if (PrefUtils.needsRefresh(this))
		{
			PrefUtils.setExitFlag(this, false);
			mainFragment.refresh(this);
		}
		
		new PermissionGuide(this).check("mpa");
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case GUID_DIALOG:
				// The platform calls this the first time each id is shown and reuses the dialog
				// for later showDialog calls.
				dialog = createGuideDialog();
				break;
			case FLOW_DIALOG:
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.flow_dialog_title).setMessage(R.string.flow_dialog_detail).setPositiveButton(R.string.flow_dialog_go_set, new FlowDialogOkListener(this)).setNegativeButton(R.string.cancel, new FlowDialogCancelListener(this));
				dialog = builder.create();
				break;
			default:
				// Ids other than the two handled here go to the superclass.
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	private void registerTrojanReceiver()
	{
		IntentFilter sScannedFilter = new IntentFilter();
		sScannedFilter.addAction("com.belvatro.safe.trojanApkCount");
		registerReceiver(trojanReceiver, sScannedFilter);
	}
	private void initFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager restores the fragment; reusing it avoids adding a
		// second one to the same container.
		if (fm.findFragmentById(R.id.tabcontent) instanceof MainFragment)
		{
			mainFragment = (MainFragment) fm.findFragmentById(R.id.tabcontent);
			mainFragment.setTitleText(getString(R.string.antitrojan_title));
			return;
		}

		mainFragment = new MainFragment();
		mainFragment.setTitleText(getString(R.string.antitrojan_title));

		FragmentTransaction fragmentTransaction = fm.beginTransaction();

		fragmentTransaction.add(R.id.tabcontent, mainFragment);
		fragmentTransaction.commit();
	}
	
	public void showUpdateDialog(){
		if (PrefUtils.hasNewVersion(this)){
			// Any earlier dialog is dismissed before the field is replaced. Without a new version,
			// the upgrade starts directly instead.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			progressDialog = new WaitDialog(this);
			progressDialog.setProgress(0);
			progressDialog.setOrientation(1);
			progressDialog.setMessage(getString(R.string.dialog_download) + getString(R.string.upgrade_version_name));
			progressDialog.setNumberFormat(0);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setOnCancelListener(new UpdateDialogCancelListener(this));
			progressDialog.show();
		}else{
			new UpgradeManager(this).startUpgrade(0,false);
		}
	}
	
	public void setTitleBackground(int id){
		// The argument is passed to setBackgroundColor, so it is a color value, not a resource id.
		findViewById(R.id.title).setBackgroundColor(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Releasing Back records an exit; onCreate clears the flag when a refresh is needed.
			PrefUtils.setExitFlag(this,true);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (downloadReceiver != null)
		{
			unregisterReceiver(downloadReceiver);
		}
		VipMainActivity.lastActiveTime = 0;
		// Static references are cleared so they do not outlive this activity.
		SystemOptimize.cleanResultAdapter = null;
		if (trojanReceiver != null)
		{
			try
			{
				// Exceptions are ignored, for example IllegalArgumentException when the receiver
				// is not registered.
				unregisterReceiver(trojanReceiver);
			}
			catch(Exception e)
			{
			}
		}
		
	}


	@Override
	protected void onResume()
	{
		Long currentTime = System.currentTimeMillis();
		Long lastTime = StatUtil.getLastDailyTime(this);
		// The first resume only stores the current time under "tb". Later resumes report when at
		// least one day has passed since the last daily time.
		if(0L == lastTime.longValue()){
			StatUtil.putTime(this, "tb", currentTime);
		}else{
			long interval = StatUtil.daysBetween(lastTime, currentTime);
			if(interval >= 1){
				StatUtil.reportDaily(this);
			}
		}
		// Routing is skipped once when opened from the guide; clearing the flag lets later resumes
		// route.
		if(!fromNewGuide){
			routeToFeature();
		}
		if(fromNewGuide){
			fromNewGuide = false;
		}
		// Requests contacts only on SDK 19 or later when not yet granted. The pending flag is
		// cleared first, so the request is made once.
		if (PrefUtils.isContactPromptPending(this)&&ActivityLauncher.getSdkVersion()>=19&&!ContactUtil.isGranted(this))
		{
			PrefUtils.setContactPromptPending(this, false);
			ContactUtil.request(this);
		}
		// Cleared so the flow dialog check applies only to the first resume after creation.
		justCreated = false;
		super.onResume();
	}

}
