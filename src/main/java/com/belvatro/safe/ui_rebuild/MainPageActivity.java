/*
 * Runs the home screen of a phone-safety app, where a score card and cards for intercepted
 * messages and calls, virus database, traffic and software sit above a list of recent apps. At
 * creation it either routes to the VIP entry screen or fills the cards from counters cached as
 * static fields on HarassModeHelper, then starts background threads that recount and redraw. The
 * recount methods write their totals back into those same static fields, so a later
 * loadStatsFromCache sees fresh numbers. The public static one-line methods near the end let
 * listeners, handlers and threads reach private members and methods. A popup menu anchored on a
 * header view replaces the system options menu when the hardware menu key is pressed.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.AppFirstView;
import com.belvatro.safe.ui.EnterVip;
import com.belvatro.safe.ui_rebuild.chart_bar.TyuScoreView;
import com.belvatro.safe.vip.VipCenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ScanTask;
import unnamed.RefreshHandler;
import unnamed.ExitMenuClickListener;
import unnamed.ScanHandler;
import unnamed.DeepFuncCancelListener;
import unnamed.DeepFuncPositiveListener;
import unnamed.GuideScanNegativeListener;
import unnamed.GuideScanPositiveListener;
import unnamed.DeepScanNegativeListener;
import unnamed.DeepScanPositiveListener;
import unnamed.AmateurScanNegativeListener;
import unnamed.AmateurScanPositiveListener;
import unnamed.MenuAnchorTouchListener;
import unnamed.UpgradeNegativeListener;
import unnamed.UpgradePositiveListener;
import unnamed.AboutUpdateClickListener;
import unnamed.AutoUpdateClickListener;
import unnamed.OnceUpdateClickListener;
import unnamed.StatsRefreshThread;
import unnamed.VipInitThread;
import unnamed.InitialLoadThread;
import unnamed.ScanMenuClickListener;
import unnamed.ClearMenuClickListener;
import unnamed.MoreMenuClickListener;
import unnamed.SettingsMenuClickListener;
import unnamed.ShareMenuClickListener;
import unnamed.AppListAdapter;
import unnamed.CardClickListener;
import unnamed.DataRefreshReceiver;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.HarassModeHelper;
import unnamed.PreferenceUtil;
import unnamed.AppInfo;
import unnamed.SettingsHolder;
import unnamed.TrafficInfo;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.ItemStore;
import unnamed.CarrierHelper;
import unnamed.VersionInfo;
import unnamed.AppInfoDao;
import unnamed.CallUris;
import unnamed.SmsUris;
import unnamed.InstallPackageInfo;
import unnamed.InstallPackageLoader;
import unnamed.AppListCache;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

/**
 * The activity holds the counters that feed every card. Handlers, threads and listeners built with
 * a reference to it read and change those counters through the static helpers, not through the
 * private fields directly.
 */
public class MainPageActivity extends Activity {

	public View virusCard;

	LinearLayout firstRowLayout;
	LinearLayout scoreCard;
	TextView statusTitle;
	TextView statusSubtitle;
	MyTextextView lastScanText;

	private AppListAdapter appListAdapter;
	LinearLayout appListContainer;

	View interceptCard;
	View trafficCard;
	public View softwareCard;
	LinearLayout secondRowLayout;
	LinearLayout thirdRowLayout;

	LinearLayout menuAnchor;

	public TrafficInfo trafficStats;
	public DataRefreshReceiver dataReceiver;

	Display display;
	private PopupWindow popupWindow;
	/**
	 * Card number to act on at the next onResume. Any value of 0 or below means nothing is
	 * pending, and -1 is the reset value.
	 */
	private int pendingAction;
	public ImageView statusIcon;

	/**
	 * Millisecond timestamp of the last scan, reloaded from preferences on every updateScoreCard
	 * call. Values of 100 or below are treated as no scan at all.
	 */
	private long lastScanTime;

	/**
	 * Last scan score. A negative value means no score is stored, and the card then shows its
	 * not-yet-scanned text instead of a number.
	 */
	private int scoreValue;
	private int callLogCount;
	private int smsLogCount;
	private int unreadCallCount;
	private int unreadSmsCount;
	private int virusAppCount;
	private int totalAppCount;
	private int newVersionCount;
	private int updateCount;
	private int internalAppCount;
	private int externalAppCount;

	private TyuScoreView scoreView;
	private ScanTask scanTask;

	boolean dataLoaded;
	public boolean vipRequired;
	boolean autoRefresh;

	public boolean allowMenuPopup;
	/**
	 * Set by dispatchKeyEvent when the menu key passes through, and cleared in onPause and
	 * onDestroy. onPrepareOptionsMenu only swaps in the custom popup while it is true.
	 */
	boolean menuKeyPressed;

	public Handler refreshHandler;
	public Handler scanHandler;

	/**
	 * Sets every counter to zero, with -1 for the score and pending action, and creates both
	 * handlers up front so they exist before onCreate posts to them. The final message-code and
	 * safeDays fields are assigned here, so they can only be set in this constructor.
	 */
	public MainPageActivity() {
		pendingAction = -1;
		lastScanTime = 0;
		scoreValue = -1;
		callLogCount = 0;
		smsLogCount = 0;
		unreadCallCount = 0;
		unreadSmsCount = 0;
		virusAppCount = 0;
		totalAppCount = 0;
		newVersionCount = 0;
		updateCount = 0;
		internalAppCount = 0;
		externalAppCount = 0;
		safeDays = 7;
		refreshMessageWhat = 102;
		scanMessageWhat = 104;
		cardMessageWhat = 105;
		scoreView = null;
		scanTask = null;
		dataLoaded = false;
		vipRequired = false;
		autoRefresh = true;
		allowMenuPopup = true;
		menuKeyPressed = false;
		refreshHandler = new RefreshHandler(this);
		scanHandler = new ScanHandler(this);
		ready = false;
		iconBitmap = null;
		defaultBitmap = null;
		defaultIndex = 0;
	}

	/**
	 * Converts dp to pixels by scaling with the display density and rounding half up. For example,
	 * 10dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15.
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * bindViews must run after setContentView, because it looks up views in that layout.
	 * loadAppList also needs the recent-apps container from the same layout.
	 */
	private void initActivity() {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(2130903327);
		bindViews();

		// The receiver listens for four broadcast actions. It must be registered before onDestroy
		// can unregister it, and onDestroy guards the unregister in case it fails.
		dataReceiver = new DataRefreshReceiver(this);
		IntentFilter filter = new IntentFilter("com.belvatro.trojan.version");
		filter.addAction("com.belvatro.data_refresh");
		filter.addAction("com.belvatro.net_refresh");
		filter.addAction("com.belvatro.action.recordchange");
		registerReceiver(dataReceiver, filter);

		loadAppList();
	}

	/**
	 * Days after the last scan at which the score card switches to its warning state. The
	 * constructor sets it to 7.
	 */
	private final int safeDays;
	private final int refreshMessageWhat;
	private final int scanMessageWhat;
	private final int cardMessageWhat;

	/**
	 * Finds each card view, fills it with placeholder text and attaches one CardClickListener as
	 * both its click and touch listener. The cards get tags 1 to 5 and the three rows get tags 6
	 * to 8. Tags 1 to 3 are the values handleCardClick acts on.
	 */
	private void bindViews() {
		TextView floatLabel = (TextView) findViewById(R.id.float_sample_txt);
		floatLabel.getPaint().setFakeBoldText(true);

		scoreView = (TyuScoreView) findViewById(2131230924);
		scoreCard = (LinearLayout) findViewById(R.id.ll_viewgroup_status);
		scoreCard.setTag(1);
		scoreCard.setOnClickListener(new CardClickListener(this));
		scoreCard.setOnTouchListener(new CardClickListener(this));

		statusTitle = (TextView) findViewById(R.id.status_title);
		statusSubtitle = (TextView) findViewById(R.id.status_subtitle);
		lastScanText = (MyTextextView) findViewById(R.id.last_scan_time);

		// Each small card comes from the same included layout, so the outer container is looked up
		// first, then its inner relative_singleviewgroup view. Looking up relative_singleviewgroup
		// on the activity alone could not tell the four cards apart.
		View interceptContainer = findViewById(R.id.ll_viewgroup_interceptstat);
		interceptCard = interceptContainer
				.findViewById(R.id.relative_singleviewgroup);
		interceptCard.setTag(2);
		interceptCard.setOnClickListener(new CardClickListener(this));
		interceptCard.setOnTouchListener(new CardClickListener(this));

		TextView title = (TextView) interceptCard.findViewById(R.id.title);
		title.setText("骚扰拦截");
		TextView primaryText = (TextView) interceptCard
				.findViewById(R.id.txt1);
		primaryText.setText("电话:0个");
		TextView secondaryText = (TextView) interceptCard
				.findViewById(R.id.txt2);
		secondaryText.setText("短信:0个");

		View virusContainer = findViewById(R.id.ll_viewgroup_virusscan);
		virusCard = virusContainer.findViewById(R.id.relative_singleviewgroup);
		virusCard.setTag(3);
		virusCard.setOnClickListener(new CardClickListener(this));
		virusCard.setOnTouchListener(new CardClickListener(this));
		TextView virusTitle = (TextView) virusCard.findViewById(R.id.title);
		virusTitle.setText("手机杀毒");
		primaryText = (TextView) virusCard.findViewById(R.id.txt1);
		primaryText.setText("病毒库为最新");
		secondaryText = (TextView) virusCard.findViewById(R.id.txt2);
		secondaryText.setText("");

		View trafficContainer = findViewById(R.id.ll_viewgroup_trafficstat);
		trafficCard = trafficContainer.findViewById(R.id.relative_singleviewgroup);
		trafficCard.setTag(4);
		trafficCard.setOnClickListener(new CardClickListener(this));
		trafficCard.setOnTouchListener(new CardClickListener(this));
		TextView trafficTitle = (TextView) trafficCard.findViewById(R.id.title);
		trafficTitle.setText("流量监控");
		primaryText = (TextView) trafficCard.findViewById(R.id.txt1);
		primaryText.setText("今日:0.0B");
		secondaryText = (TextView) trafficCard.findViewById(R.id.txt2);
		secondaryText.setText("");

		View softwareContainer = findViewById(R.id.ll_viewgroup_software);
		softwareCard = softwareContainer
				.findViewById(R.id.relative_singleviewgroup);
		softwareCard.setTag(5);
		softwareCard.setOnClickListener(new CardClickListener(this));
		softwareCard.setOnTouchListener(new CardClickListener(this));
		TextView softwareTitle = (TextView) softwareCard.findViewById(R.id.title);
		softwareTitle.setText("软件点评");
		primaryText = (TextView) softwareCard.findViewById(R.id.txt1);
		primaryText.setText("已安装:0个");
		secondaryText = (TextView) softwareCard.findViewById(R.id.txt2);
		secondaryText.setText("");

		firstRowLayout = (LinearLayout) findViewById(R.id.item_row_4_2);
		firstRowLayout.setTag(6);
		secondRowLayout = (LinearLayout) findViewById(R.id.item_row_4_3);
		secondRowLayout.setTag(7);
		thirdRowLayout = (LinearLayout) findViewById(R.id.item_row_4_4);
		thirdRowLayout.setTag(8);
	}

	// Intentionally does nothing.
	private void emptyHook() {
	}

	/**
	 * Fills the shared AppListCache only when it is empty. It then builds a fresh AppListAdapter
	 * on every call, because onResume calls this method again. Any exception is printed and
	 * swallowed, which leaves the list as it was.
	 */
	private void loadAppList() {
		appListContainer = (LinearLayout) findViewById(R.id.recent_apps_layout);
		try {
			if (appListAdapter == null) {

				if (AppListCache.items.size() <= 0) {
					AppListCache.load(this);
				}
				appListAdapter = new AppListAdapter(this,
						(ViewGroup) findViewById(R.id.recent_apps_layout));
			} else {
				appListAdapter = null;
				appListAdapter = new AppListAdapter(this,
						(ViewGroup) findViewById(R.id.recent_apps_layout));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a popup width by screen-width bucket: above 600px gives 350, above 330 gives 250,
	 * above 250 gives 170 with x-offset 10, and anything smaller gives 135 with x-offset 13.
	 */
	public void showMenuPopup() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		ViewGroup popupView = (ViewGroup) inflater.inflate(
				2130903195, null, true);

		int calculatedWidth = 250;
		int offsetX = 20;
		if (displayMetrics.widthPixels > 600) {
			calculatedWidth = 350;
		} else if (displayMetrics.widthPixels > 330) {
			calculatedWidth = 250;
		} else if (displayMetrics.widthPixels > 250) {
			calculatedWidth = 170;
			offsetX = 10;
		} else {
			calculatedWidth = 135;
			offsetX = 13;
		}

		// The height is 350dp capped at three quarters of the screen height. For example, at
		// density 2 that is 700px, and on an 800px-tall screen the cap of 600 wins.
		int calculatedHeight = dpToPx(this, 350);
		int maxByScreen = displayMetrics.heightPixels * 3 / 4;
		if (calculatedHeight > maxByScreen) {
			calculatedHeight = maxByScreen;
		}

		popupWindow = new PopupWindow(popupView, calculatedWidth,
				calculatedHeight, true);
		// A background drawable is set on the popup window. This is the usual way to make a
		// focusable popup close on an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(menuAnchor, offsetX, 2);
		popupWindow.update();
		// Menu items are bound after the popup is shown. The listeners are attached to the same
		// inflated view the window displays.
		bindPopupItems(popupView);
	}

	/**
	 * Card 1 (score) and card 3 (virus) both start a forced background refresh and redraw the
	 * score card right away from the counters as they stand. Card 2 recounts intercept records
	 * synchronously before redrawing. Any other value does nothing.
	 */
	public void handleCardClick(int cardType) {
		if (cardType == 1) {
			startBackgroundRefresh(true);
			updateScoreCard();
		} else if (cardType == 2) {
			updateInterceptCard(true);
		} else if (cardType == 3) {
			startBackgroundRefresh(true);
			updateScoreCard();
		}
	}

	/**
	 * Bolds each item's label and attaches one listener per item: scan, clear, more, settings,
	 * share and exit. Each listener gets this activity.
	 */
	public void bindPopupItems(ViewGroup popupView) {
		LinearLayout scanItem = (LinearLayout) popupView
				.findViewById(R.id.scan);
		TextView scanText = (TextView) scanItem
				.findViewById(R.id.lock_window_password);
		scanText.getPaint().setFakeBoldText(true);
		scanItem.setOnClickListener(new ScanMenuClickListener(this));

		LinearLayout optimizeItem = (LinearLayout) popupView
				.findViewById(R.id.clear);
		TextView optimizeText = (TextView) optimizeItem
				.findViewById(R.id.lock_window_buttons);
		optimizeText.getPaint().setFakeBoldText(true);
		optimizeItem.setOnClickListener(new ClearMenuClickListener(this));

		LinearLayout moreItem = (LinearLayout) popupView
				.findViewById(R.id.more);
		TextView moreText = (TextView) moreItem
				.findViewById(2131231309);
		moreText.getPaint().setFakeBoldText(true);
		moreItem.setOnClickListener(new MoreMenuClickListener(this));

		LinearLayout settingsItem = (LinearLayout) popupView
				.findViewById(R.id.settings);
		TextView settingsText = (TextView) settingsItem
				.findViewById(2131231312);
		settingsText.getPaint().setFakeBoldText(true);
		settingsItem.setOnClickListener(new SettingsMenuClickListener(this));

		LinearLayout shareItem = (LinearLayout) popupView
				.findViewById(R.id.share);
		TextView shareText = (TextView) shareItem
				.findViewById(2131231315);
		shareText.getPaint().setFakeBoldText(true);
		shareItem.setOnClickListener(new ShareMenuClickListener(this));

		LinearLayout exitItem = (LinearLayout) popupView
				.findViewById(R.id.exit);
		TextView exitText = (TextView) exitItem
				.findViewById(2131231318);
		exitText.getPaint().setFakeBoldText(true);
		exitItem.setOnClickListener(new ExitMenuClickListener(this));
	}

	public void runAction(String actionType, String actionName) {
		CarrierHelper helper = new CarrierHelper(this);
		helper.runAction(actionType, actionName);
	}

	/**
	 * Saves the scan-requested flag before starting the helper, so code that reads the flag later
	 * sees the request.
	 */
	public void runScanAction() {
		CarrierHelper helper = new CarrierHelper(this);
		AppPreferences.setScanRequested(this, true);
		helper.start(0, false);
	}

	/**
	 * Shares the app by putting a file URI for its own installed APK path into a SEND intent,
	 * together with a subject and a body text.
	 */
	public void shareApp() {
		String appPath = "";
		try {
			appPath = "file:///"
					+ getPackageManager().getApplicationInfo(getPackageName(),
							0).sourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("android.intent.action.SEND");
		// This lets the receiving app read the stream.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("android.intent.extra.SUBJECT", getString(2131428072));
		intent.putExtra("android.intent.extra.STREAM", Uri.parse(appPath));
		intent.putExtra("android.intent.extra.TEXT", getResources().getString(
				2131427651));
		intent.setType("text/plain");
		startActivity(intent);
	}

	public void openHelpPage() {
		Uri helpUri = Uri
				.parse("http://m.safeapp.example/wap/?a=help&type=android&from_union_id=5");
		startActivity(new Intent("android.intent.action.VIEW", helpUri));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu key
		if (event.getKeyCode() == 82) {
			menuKeyPressed = true;
		}

		return super.dispatchKeyEvent(event);
	}

	Bitmap iconBitmap;
	Bitmap defaultBitmap;
	int defaultIndex;
	private boolean ready;

	/**
	 * ActivityTracker.add pairs with ActivityTracker.remove in onDestroy. initActivity runs before
	 * the menu anchor lookup, so the content view already exists.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		initActivity();

		display = getWindowManager().getDefaultDisplay();
		menuAnchor = (LinearLayout) findViewById(R.id.memu_get_focus_self);

		statusIcon = (ImageView) findViewById(2131231779);

		menuAnchor.setOnTouchListener(new MenuAnchorTouchListener(this));

		int accessMode = HarassModeHelper.getMode(this);
		// Mode 2 always takes the VIP path, and mode 3 takes it only when VIP is active. On that
		// path the cards are not filled here. vipRequired makes onResume post message 100 to
		// refreshHandler instead.
		if ((accessMode == 2) || ((accessMode == 3) && (AppPreferences.isVipActive(this)))) {

			PreferenceUtil.updateState(this, false, false);
			vipRequired = true;
			new VipInitThread(this).start();
			startActivity(new Intent(this, EnterVip.class));
		} else {
			// Shows the cached static counters at once, so the cards are not empty while
			// StatsRefreshThread and InitialLoadThread recompute in the background.
			loadStatsFromCache(true);
			vipRequired = false;
			startBackgroundRefresh(false);
			updateScoreCard();
			updateInterceptCard(false);
			updateTrafficCard(trafficStats);
			new InitialLoadThread(this).start();
		}

	}

	/**
	 * Builds a dialog for each known id: 100 is About, 200 is the update chooser, and 1000, 1100,
	 * 600, 900 and 500 are confirmation prompts. Any other id leaves dialog null, and null is
	 * returned.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialogWrapper dialog = null;
		switch (id) {
		case 100:
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View aboutView = inflater.inflate(2130903040, null);
			TextView versionLabel = (TextView) aboutView.findViewById(R.id.verlabel);
			versionLabel.setText(getText(2131427602).toString()
					+ AppPreferences.getVersionName(this));
			TextView trojanLabel = (TextView) aboutView.findViewById(R.id.virus_ver);
			trojanLabel.setText(getText(R.string.flow_clear_button).toString()
					+ SettingsHolder.getInstance(this).dbVersion);
			TextView softwareLabel = (TextView) aboutView.findViewById(R.id.version_code);
			softwareLabel.setText(getText(2131427604).toString()
					+ new VersionInfo(this).getVersionDate());
			// The channel string can be null, so it is checked first. Only channels starting with
			// one of the two listed prefixes get different label text.
			String carrier = CarrierHelper.getChannel(this);
			TextView carrierLabel = (TextView) aboutView.findViewById(R.id.free_update_tv);
			Button updateButton = (Button) aboutView.findViewById(R.id.update_button);
			if (carrier != null
					&& (carrier.startsWith("LianTong") || carrier
							.startsWith("LePhone"))) {
				carrierLabel.setText(2131427606);
			}
			updateButton.setOnClickListener(new AboutUpdateClickListener(this));

			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427410)
					.setIcon(2130838046)
					.setView(aboutView)
					.create();
			break;
		case 200:
			LayoutInflater dialogInflater = LayoutInflater.from(this);
			View dialogView = dialogInflater.inflate(2130903083, null);
			TextView wifiBtn = (TextView) dialogView.findViewById(R.id.ll_virus_updatechooser_wifi_update);
			TextView cellularBtn = (TextView) dialogView.findViewById(R.id.ll_virus_updatechooser_sim_update);
			Button autoUpdateBtn = (Button) dialogView.findViewById(R.id.btn_launchapp_updatevir_auto);
			Button onceUpdateBtn = (Button) dialogView.findViewById(R.id.btn_launchapp_updatevir_once);

			autoUpdateBtn.setOnClickListener(new AutoUpdateClickListener(this,
					wifiBtn, cellularBtn));
			onceUpdateBtn.setOnClickListener(new OnceUpdateClickListener(this));

			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427642)
					.setView(dialogView)
					.create();
			break;
		case 1000:
			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427895)
					.setMessage(2131428485)
					.setPositiveButton(R.string.sms_send_from, new UpgradePositiveListener(this))
					.setNegativeButton(R.string.sms_send_ask, new UpgradeNegativeListener(this))
					.create();
			break;
		case 1100:
			// The guide-scan prompt is marked as shown when the dialog is built, not when the user
			// answers, so it counts as shown even if dismissed.
			AppPreferences.markGuideScanShown(this);
			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427895)
					.setMessage(R.string.backup_local_restore)
					.setPositiveButton(2131427479, new GuideScanPositiveListener(this))
					.setNegativeButton(2131427478, new GuideScanNegativeListener(this))
					.create();
			break;
		case 600:
			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427895)
					.setMessage(2131427897)
					.setMessageGravity(3)
					.setPositiveButton(2131427479, new AmateurScanPositiveListener(this))
					.setNegativeButton(2131427478, new AmateurScanNegativeListener(this))
					.create();
			break;
		// This prompt has only a positive button. A cancel, for example from the back key, goes to
		// DeepFuncCancelListener instead of a negative button.
		case 900:
			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427895)
					.setMessage(2131428918)
					.setPositiveButton(2131427479, new DeepFuncPositiveListener(this))
					.setOnCancelListener(new DeepFuncCancelListener(this))
					.create();
			break;
		case 500:
			dialog = new AlertDialogBuilder(this)
					.setTitle(2131427895)
					.setMessage(2131427896)
					.setPositiveButton(2131427479, new DeepScanPositiveListener(this))
					.setNegativeButton(2131427478, new DeepScanNegativeListener(this))
					.create();
			break;
		}

		return dialog;

	}

	/**
	 * Clears the saved account token and info when no account name is stored, so they do not
	 * outlive a session with no account. Resetting VipCenter.lastActiveTime to 0 matches onPause.
	 */
	protected void onDestroy() {
		menuKeyPressed = false;
		if (AppPreferences.getAccountName(this).length() <= 0) {
			AppPreferences.setAccountToken(this, "");
			AppPreferences.setAccountInfo(this, "");
		}
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// the call is wrapped to let shutdown go on.
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VipCenter.lastActiveTime = 0L;
		super.onDestroy();
		// These static resets run after super.onDestroy. ItemStore.active and the cached app list
		// are released only when this screen is destroyed.
		ItemStore.active = false;
		AppListCache.release(this);
		ActivityTracker.remove(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		menuKeyPressed = false;
		VipCenter.lastActiveTime = 0L;
	}

	/**
	 * When the menu key led here and no popup is showing, the custom popup opens and false is
	 * returned, which stops the system options menu from appearing. Otherwise, or when the popup
	 * is already up, the default behaviour applies.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menuKeyPressed) {
			if (popupWindow == null || !popupWindow.isShowing()) {
				allowMenuPopup = false;
				showMenuPopup();
				return false;
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Same card logic as updateTrafficCard, except that it also saves the given stats through
	 * PreferenceUtil while monitoring is on. A null argument leaves the card untouched and saves
	 * nothing.
	 */
	private void refreshTrafficCardAndSave(TrafficInfo trafficStats) {
		if (trafficStats == null) {
			return;
		}
		TextView title = (TextView) trafficCard.findViewById(R.id.title);
		title.setText("流量监控");
		TextView primaryText = (TextView) trafficCard
				.findViewById(R.id.txt1);
		TextView secondaryText = (TextView) trafficCard
				.findViewById(R.id.txt2);
		secondaryText.setVisibility(View.VISIBLE);
		if (AppPreferences.isTrafficMonitorOn(this)) {
			PreferenceUtil.saveTrafficInfo(this, trafficStats);
			// A limit of 0 or below means no monthly plan is set, and the card shows a single
			// line. The ratio test below depends on this guard to avoid dividing by zero.
			if (trafficStats.monthLimit > 0.0D) {
				if (trafficStats.monthLimit - trafficStats.monthUsed < 0.0D) {
					secondaryText.setVisibility(View.VISIBLE);
					primaryText.setText(getResources().getString(2131427764));
					secondaryText.setText(getResources().getString(2131427766)
							+ ":"
							+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthUsed
									- trafficStats.monthLimit)));
					primaryText.setTextColor(getResources().getColor(
							2131296328));
					secondaryText.setTextColor(getResources().getColor(
							2131296328));
				} else {
					secondaryText.setVisibility(View.VISIBLE);
					// The warning starts above 90% of the plan. For example, a limit of 100MB with
					// 95MB used gives 0.95, so the warning text shows 5MB remaining. With 50MB
					// used, the normal text shows today's usage and 50MB left.
					if (trafficStats.monthUsed / trafficStats.monthLimit > 0.900000000000000D) {
						primaryText.setText(getResources().getString(2131427765));
						secondaryText.setText(getResources().getString(2131427770)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthLimit
										- trafficStats.monthUsed)));
						primaryText.setTextColor(getResources().getColor(
								2131296328));
						secondaryText.setTextColor(getResources().getColor(
								2131296328));
					} else {
						primaryText.setText(getResources().getString(2131427767)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.todayUsed)));
						secondaryText.setText(getResources().getString(2131427770)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthLimit
										- trafficStats.monthUsed)));
						primaryText.setTextColor(getResources().getColor(
								2131296316));
						secondaryText.setTextColor(getResources().getColor(
								2131296316));
					}
				}
			} else {
				secondaryText.setVisibility(View.GONE);
				primaryText.setText(getResources().getString(2131429133));
				primaryText.setTextColor(getResources().getColor(
						2131296328));
			}

		} else {
			secondaryText.setVisibility(View.GONE);
			primaryText.setText(2131427361);
			primaryText.setTextColor(getResources().getColor(2131296328));
		}
	}

	/**
	 * Copies the counters last published to HarassModeHelper's static fields into this activity.
	 * App counts are copied only when asked, so a caller can refresh the intercept and traffic
	 * numbers without touching the software counters.
	 */
	private void loadStatsFromCache(boolean loadAppCounts) {
		trafficStats = HarassModeHelper.trafficInfo;

		callLogCount = HarassModeHelper.callLogCount;
		unreadCallCount = HarassModeHelper.unreadCallCount;

		smsLogCount = HarassModeHelper.smsLogCount;
		unreadSmsCount = HarassModeHelper.unreadSmsCount;
		if (loadAppCounts) {
			virusAppCount = HarassModeHelper.virusAppCount;
			totalAppCount = HarassModeHelper.totalAppCount;
			newVersionCount = HarassModeHelper.newVersionCount;
			updateCount = HarassModeHelper.updateCount;

			internalAppCount = HarassModeHelper.internalAppCount;
			externalAppCount = HarassModeHelper.externalAppCount;
		}
	}

	/**
	 * Recomputes everything from source and publishes it to the static fields. It makes
	 * content-provider and package-manager queries, so it is meant for the background thread, not
	 * for onCreate.
	 */
	private void reloadAllStats(boolean loadAppCounts) {
		countInterceptRecords();
		trafficStats = ItemStore.loadTrafficInfo(this);
		if (loadAppCounts) {
			scanInstalledApps();
		}
	}

	/**
	 * Drops the last character when the text contains GB, MB or KB. For example, "1.5MB" becomes
	 * "1.5M". Any other text, such as a plain byte count, is returned unchanged.
	 */
	private String stripSizeUnit(String sizeStr) {
		if (sizeStr.contains("GB")) {
			return sizeStr.substring(0, sizeStr.length() - 1);
		}
		if (sizeStr.contains("MB")) {
			return sizeStr.substring(0, sizeStr.length() - 1);
		}
		if (sizeStr.contains("KB")) {
			return sizeStr.substring(0, sizeStr.length() - 1);
		}
		return sizeStr;
	}

	/**
	 * Counts every row of each provider and also the rows whose read column is "0". A null read
	 * value counts toward the total but not as unread. Both pairs of totals are published to
	 * HarassModeHelper before each cursor closes.
	 */
	private void countInterceptRecords() {
		Log.i("test", "刷新骚扰拦截数据~");
		callLogCount = 0;
		unreadCallCount = 0;
		// The first query reads SmsUris.CONTENT_URI and fills the call counters. The second query
		// reads CallUris.CONTENT_URI and fills the sms counters. updateInterceptCard reads the
		// fields under these same names.
		Cursor callCursor = getContentResolver().query(SmsUris.CONTENT_URI,
				new String[] { "_id", "read" }, "0 = 0", null, null);
		if (callCursor != null) {
			while (callCursor.moveToNext()) {
				String readFlag = callCursor.getString(1);
				if (readFlag != null) {
					if (readFlag.equals("0")) {
						unreadCallCount += 1;
					}
				}
				callLogCount += 1;
			}
		}
		HarassModeHelper.callLogCount = callLogCount;
		HarassModeHelper.unreadCallCount = unreadCallCount;
		// The cursor is closed here once it has been read.
		if (callCursor != null) {
			callCursor.close();
		}

		smsLogCount = 0;
		unreadSmsCount = 0;
		Cursor smsCursor = getContentResolver().query(CallUris.CONTENT_URI,
				new String[] { "_id", "read" }, "0==0", null, null);
		if (smsCursor != null) {
			while (smsCursor.moveToNext()) {
				String readFlag = smsCursor.getString(1);
				if (readFlag != null) {
					if (readFlag.equals("0")) {
						unreadSmsCount += 1;
					}
				}
				smsLogCount += 1;
			}
		}
		HarassModeHelper.smsLogCount = smsLogCount;
		HarassModeHelper.unreadSmsCount = unreadSmsCount;
		if (smsCursor != null) {
			smsCursor.close();
		}

	}

	/**
	 * Stores the card number and returns it. onResume consumes it once, when it is above zero.
	 */
	public static int setPendingAction(MainPageActivity self, int action) {
		self.pendingAction = action;
		return action;
	}

	protected void onResume() {
		super.onResume();
		// Runs the deferred card action first, then resets it, so returning to this screen again
		// does not repeat the action.
		if (pendingAction > 0) {
			handleCardClick(pendingAction);
			pendingAction = -1;
		}

		refreshVirusDbCard();

		// The needs-refresh flag triggers a full synchronous redraw of the traffic, intercept and
		// score cards, plus a forced background refresh. The flag is then cleared so this runs
		// once per request.
		if (AppPreferences.needsRefresh(this)) {
			refreshTrafficCardAndSave(ItemStore.loadTrafficInfo(this));
			updateInterceptCard(true);
			startBackgroundRefresh(true);
			updateScoreCard();
			AppPreferences.setNeedsRefresh(this, false);
		}

		if (vipRequired) {
			refreshHandler.sendEmptyMessageDelayed(100, 10L);
		}

		loadAppList();
		// The 200ms delay lets the view settle before refreshHandler handles message 234.
		if (AppFirstView.newVersion) {
			refreshHandler.sendEmptyMessageDelayed(234, 200L);
		}
	}

	/**
	 * Compares the date encoded in the virus database version with a point 10 days ago. Older data
	 * gets the outdated text. Newer data gets the up-to-date text, unless auto-update is off.
	 */
	private void refreshVirusDbCard() {
		long now = System.currentTimeMillis();

		Date currentDate = new Date(now);
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// startTime is the current time minus 10 days.
		cal.add(Calendar.DATE, -10);

		long startTime = cal.getTimeInMillis();

		int versionCode = new VersionInfo(this).getVersionDate();
		// The version is read as yyyymmdd through the deprecated Date(year-1900, month-0-based,
		// day) constructor. For example, 20120315 gives year 2012-1900 = 112, month 3-1 = 2 and
		// day 15.
		Date versionDate = new Date(versionCode / 10000 - 1900, versionCode
				% 10000 / 100 - 1, versionCode % 100);

		TextView title = (TextView) virusCard.findViewById(R.id.title);
		title.setText(2131427419);
		TextView primaryText = (TextView) virusCard.findViewById(R.id.txt1);
		TextView secondaryText = (TextView) virusCard.findViewById(R.id.txt2);
		secondaryText.setVisibility(View.GONE);

		if (versionDate.getTime() < startTime) {
			primaryText.setText(2131427341);
			primaryText.setTextColor(getResources().getColor(
					2131296328));
		} else {
			primaryText.setText(2131427340);
			primaryText.setTextColor(getResources().getColor(
					2131296316));

			if (!AppPreferences.isAutoUpdateOn(this)) {
				primaryText.setText(2131427343);
				primaryText.setTextColor(getResources().getColor(
						2131296328));
			}
		}
	}

	/**
	 * Counts installed non-system apps, splits them into internal and external storage, and counts
	 * how many appear in the DAO's virus map. It then counts downloaded package archives that are
	 * not installed at their archived version, and apps flagged "hasnew". Every result is
	 * published to HarassModeHelper at the end.
	 */
	private void scanInstalledApps() {
		virusAppCount = 0;
		totalAppCount = 0;
		internalAppCount = 0;
		externalAppCount = 0;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packageList = pm.getInstalledApplications(0);
		try {
			// Locking on AppInfoDao.class serialises this block with any other code that locks the
			// same class while using the DAO.
			synchronized (AppInfoDao.class) {
				AppInfoDao dao = new AppInfoDao(this);
				HashMap<String, String> virusMap = dao.getVirusMap();

				for (int i = 0; i < packageList.size(); i++) {
					ApplicationInfo info = (ApplicationInfo) packageList.get(i);
					// Apps whose source path starts with /system are skipped, so every count below
					// covers only apps installed outside the system partition.
					if (info.sourceDir.startsWith("/system")) {
						continue;
					}

					totalAppCount += 1;
					// Apps whose flags have bit 0x40000 clear are counted as internal, and apps
					// with the bit set as external.
					if ((info.flags & 262144) == 0) {
						internalAppCount += 1;
					} else {
						externalAppCount += 1;
					}

					try {
						if (virusMap != null
								&& virusMap.containsKey(info.packageName)) {
							virusAppCount += 1;
						}
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}

				try {
					dao.close();
				} catch (Exception e) {
				}
				AppInfo.setInternalCount(internalAppCount);

				AppInfo.setExternalCount(externalAppCount);
				Log.d("kim", "all_software_count==" + totalAppCount
						+ "       interal_software_count" + "==" + internalAppCount + "          " + "exteral_software_count" + "==" + externalAppCount);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		try {
			updateCount = 0;
			// Each archive whose package info cannot be read throws inside the inner try, and that
			// archive is skipped without counting toward updateCount.
			List<InstallPackageInfo> apps = InstallPackageLoader.load(this, 4);
			int size = 0;
			if (apps != null) {
				size = apps.size();
				for (int i = 0; i < size; i++) {
					InstallPackageInfo pkg = (InstallPackageInfo) apps.get(i);

					Map<String, String> appInfo = AppUtils.getApkInfo(pkg.getPath(),
							this);
					try {
						PackageManager packageManager = getPackageManager();
						PackageInfo info = AppUtils.getPackageArchiveInfo(
								pkg.getPath(), packageManager);
						if (!AppUtils.isInstalledWithVersion(this,
								appInfo.get("packageName"),
								info.versionCode)) {
							updateCount += 1;
						}
					} catch (Exception e) {
					}
				}
			}
			// The finally block closes this DAO even when the query throws. The outer catch then
			// logs the error, and newVersionCount keeps its earlier value.
			AppInfoDao countDao = new AppInfoDao(this);
			try {
				newVersionCount = countDao.query("hasnew", this, "1")
						.size();
			} finally {
				countDao.close();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		HarassModeHelper.virusAppCount = virusAppCount;
		HarassModeHelper.totalAppCount = totalAppCount;
		HarassModeHelper.newVersionCount = newVersionCount;
		HarassModeHelper.updateCount = updateCount;
		HarassModeHelper.internalAppCount = internalAppCount;
		HarassModeHelper.externalAppCount = externalAppCount;
	}

	/**
	 * timeDiff / INTERVAL_DAY is long division, so whole days are taken before the 0.5 is added,
	 * and the cast then truncates. For example, 36 hours gives 1 + 0.5 = 1.5, which becomes 1.
	 */
	private int daysSinceLastScan() {
		long lastScanMillis = AppPreferences.getLastScanTime(this);
		long timeDiff = System.currentTimeMillis() - lastScanMillis;
		int days = (int) (timeDiff / AlarmManager.INTERVAL_DAY + 0.5D);
		return days;
	}

	/**
	 * Redraws the score card from the stored scan time and score, and from virusAppCount. Any
	 * virus found, or protection being off, forces the danger state. Otherwise the state depends
	 * on whether a scan exists, how old it is, and the score band.
	 */
	private void updateScoreCard() {
		lastScanTime = AppPreferences.getLastScanTime(this);
		scoreValue = AppPreferences.getLastScanScore(this);

		// -100 marks "no icon chosen". Only a positive value is passed to showImage, so branches
		// that set no icon keep whatever image the score view already shows.
		int scoreIconResId = -100;

		Resources resources = getResources();
		if (virusAppCount <= 0 && AppPreferences.isProtectionOn(this)) {
			if (lastScanTime <= 100L || scoreValue < 0) {
				lastScanText.setText(resources.getText(2131427335) + resources.getString(2131427383));

				statusTitle.setText(resources.getString(2131427380));
				statusSubtitle.setText(resources.getString(2131427381));
				statusTitle
						.setTextColor(getResources().getColor(2131296273));
				statusSubtitle.setTextColor(getResources().getColor(
						2131296273));
				scoreIconResId = 2130838123;
			} else {
				int daysDiff = daysSinceLastScan();

				scoreView.setScoreAndSize(scoreValue, true);
				// After safeDays (7) days or more, the stale-scan warning is shown, with the day
				// count highlighted inside the text. For example, a scan 8 days ago highlights
				// "8".
				if (daysDiff >= safeDays) {
					statusTitle.setTextColor(getResources().getColor(
							2131296328));
					statusSubtitle.setTextColor(getResources().getColor(
							2131296328));
					statusTitle.setText(resources.getString(2131427372));
					statusSubtitle.setText(resources.getString(2131427373));
					lastScanText.highlightText(
							getResources().getString(2131427335) + daysDiff
									+ getResources().getString(2131427336),
							daysDiff + "",
							2131296328);
					scoreIconResId = 2130838123;
				} else {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");

					lastScanText.setText(dateFormat.format(new Date(lastScanTime)));

					statusTitle
							.setTextColor(getResources().getColor(2131296273));
					statusSubtitle.setTextColor(getResources().getColor(
							2131296273));
					// Score bands: 60 or below is the danger text, 61 to 84 and 85 to 98 each have
					// their own text, and 99 or above gets the top text and icon.
					if (scoreValue <= 60) {
						statusTitle.setText(resources.getString(R.string.vip_me));
						statusSubtitle.setText(resources.getString(2131427375));
						statusTitle.setTextColor(getResources().getColor(
								2131296328));
						statusSubtitle.setTextColor(getResources().getColor(
								2131296328));
					} else if (scoreValue < 85) {
						statusTitle.setText(resources.getString(2131427376));
						statusSubtitle.setText(resources.getString(2131427377));
					} else if (scoreValue < 99) {
						statusTitle.setText(resources.getString(2131427378));
						statusSubtitle.setText(resources.getString(2131427379));
					} else {
						scoreIconResId = 2130837865;
						statusTitle.setText(resources.getString(R.string.cancel));
						statusSubtitle.setText(resources.getString(R.string.ok));
					}

					// A pending scan notice overrides whichever band text was just set, and resets
					// the colours and icon to match.
					if (AppPreferences.hasScanNotice(this)) {
						statusTitle.setText(resources.getString(R.string.clean_now));
						statusSubtitle.setText(resources.getString(R.string.clear_history));
						statusTitle.setTextColor(getResources().getColor(
								2131296273));
						statusSubtitle.setTextColor(getResources().getColor(
								2131296273));
						scoreIconResId = 2130838123;
					}
				}
			}
			if (scoreIconResId > 0) {
				scoreView.showImage(scoreIconResId);
			}
		} else {
			scoreView.showImage(2130837866);
			statusTitle.setText(resources.getString(R.string.vip_me));
			statusSubtitle.setText(resources.getString(2131427375));
			statusTitle
					.setTextColor(getResources().getColor(2131296328));
			statusSubtitle.setTextColor(getResources().getColor(
					2131296328));
		}
	}

	/**
	 * Pass true to recount from the content providers first. With false, the card redraws from the
	 * counters already held, as onCreate does after loading the cache.
	 */
	private void updateInterceptCard(boolean fromReceiver) {
		if (fromReceiver) {
			countInterceptRecords();
		}

		TextView title = (TextView) interceptCard.findViewById(R.id.title);
		title.setText("骚扰拦截");
		TextView primaryText = (TextView) interceptCard
				.findViewById(R.id.txt1);

		if (unreadSmsCount > 0) {
			primaryText
					.setTextColor(getResources().getColor(2131296328));
		} else {
			primaryText
					.setTextColor(getResources().getColor(2131296316));
		}

		// Shows the unread count when there is one, highlighted. Otherwise it shows the total row
		// count in the normal colour. For example, 3 unread out of 10 shows 3, and 0 unread out of
		// 10 shows 10.
		int unreadCount = unreadSmsCount > 0 ? unreadSmsCount : smsLogCount;
		primaryText
				.setText(getResources().getString(2131427338) + unreadCount
						+ getResources().getString(2131428033));
		TextView secondaryText = (TextView) interceptCard
				.findViewById(R.id.txt2);
		secondaryText.setVisibility(View.VISIBLE);

		if (unreadCallCount > 0) {
			secondaryText
					.setTextColor(getResources().getColor(2131296328));
		} else {
			secondaryText.setTextColor(getResources().getColor(
					2131296316));
		}

		unreadCount = unreadCallCount > 0 ? unreadCallCount : callLogCount;
		secondaryText.setText(getResources().getString(2131427339)
				+ unreadCount + getResources().getString(2131428034));
	}

	/**
	 * Redraws the traffic card without saving. A null argument, such as an empty cache at startup,
	 * leaves the placeholder text from bindViews in place.
	 */
	private void updateTrafficCard(TrafficInfo trafficStats) {
		if (trafficStats == null) {
			return;
		}
		TextView title = (TextView) trafficCard.findViewById(R.id.title);
		title.setText("流量监控");
		TextView primaryText = (TextView) trafficCard
				.findViewById(R.id.txt1);
		TextView secondaryText = (TextView) trafficCard
				.findViewById(R.id.txt2);
		secondaryText.setVisibility(View.VISIBLE);
		if (AppPreferences.isTrafficMonitorOn(this)) {
			if (trafficStats.monthLimit > 0.0D) {
				if (trafficStats.monthLimit - trafficStats.monthUsed < 0.0D) {
					secondaryText.setVisibility(View.VISIBLE);
					primaryText.setText(getResources().getString(2131427764));
					secondaryText.setText(getResources().getString(2131427766)
							+ ":"
							+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthUsed
									- trafficStats.monthLimit)));
					primaryText.setTextColor(getResources().getColor(
							2131296328));
					secondaryText.setTextColor(getResources().getColor(
							2131296328));
				} else {
					secondaryText.setVisibility(View.VISIBLE);
					if (trafficStats.monthUsed / trafficStats.monthLimit > 0.900000000000000D) {
						primaryText.setText(getResources().getString(2131427765));
						secondaryText.setText(getResources().getString(2131427770)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthLimit
										- trafficStats.monthUsed)));
						primaryText.setTextColor(getResources().getColor(
								2131296328));
						secondaryText.setTextColor(getResources().getColor(
								2131296328));
					} else {
						primaryText.setText(getResources().getString(2131427767)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.todayUsed)));
						secondaryText.setText(getResources().getString(2131427770)
								+ ":"
								+ stripSizeUnit(TrafficInfo.formatSize(trafficStats.monthLimit
										- trafficStats.monthUsed)));
						primaryText.setTextColor(getResources().getColor(
								2131296316));
						secondaryText.setTextColor(getResources().getColor(
								2131296316));
					}
				}
			} else {
				secondaryText.setVisibility(View.GONE);
				primaryText.setText(getResources().getString(2131429133));
				primaryText.setTextColor(getResources().getColor(
						2131296328));
			}
		} else {
			secondaryText.setVisibility(View.GONE);
			primaryText.setText(2131427361);
			primaryText.setTextColor(getResources().getColor(2131296328));
		}
	}

	/**
	 * The static wrappers below give other classes that hold this activity access to its private
	 * methods and fields.
	 */
	public static void refreshScore(MainPageActivity self) {
		self.updateScoreCard();
	}

	public static void refreshInterceptCard(MainPageActivity self,
			boolean fromReceiver) {
		self.updateInterceptCard(fromReceiver);
	}

	public static void callEmptyHook(MainPageActivity self) {
		self.emptyHook();
	}

	public static void reloadStats(MainPageActivity self, boolean loadAppCounts) {
		self.reloadAllStats(loadAppCounts);
	}

	public static void countInstalledApps(MainPageActivity self) {
		self.scanInstalledApps();
	}

	public static void showTrafficStats(MainPageActivity self,
			TrafficInfo trafficStats) {
		self.refreshTrafficCardAndSave(trafficStats);
	}

	public static int getVirusAppCount(MainPageActivity self) {
		return self.virusAppCount;
	}

	public static int getTotalAppCount(MainPageActivity self) {
		return self.totalAppCount;
	}

	public static int getUpdateCount(MainPageActivity self) {
		return self.updateCount;
	}

	public static int getNewVersionCount(MainPageActivity self) {
		return self.newVersionCount;
	}

	public static PopupWindow getPopupWindow(MainPageActivity self) {
		return self.popupWindow;
	}

	public static ScanTask setScanTask(MainPageActivity self,
			ScanTask task) {
		self.scanTask = task;
		return task;
	}

	public static ScanTask getScanTask(MainPageActivity self) {
		return self.scanTask;
	}

	public static void triggerBackgroundRefresh(MainPageActivity self,
			boolean forceRefresh) {
		self.startBackgroundRefresh(forceRefresh);
	}

	/**
	 * Each call starts a new thread, so repeated taps can run several refreshes at once.
	 * forceRefresh is passed through unchanged.
	 */
	private void startBackgroundRefresh(boolean forceRefresh) {
		new StatsRefreshThread(this, forceRefresh).start();
	}
}
