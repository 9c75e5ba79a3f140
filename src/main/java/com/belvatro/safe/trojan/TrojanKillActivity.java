/*
 * Runs the trojan scan screen. It binds to or starts a remote background task through
 * BgTaskManager and holds it in trojanTask. It switches between an entry view, showing the entry
 * fragment, last scan text and threat counts, and a scanning view, showing the result fragment,
 * the progress layout and a pulsing animation. updateScanState drives that switch, onResume
 * rebinds when no task is held, and onScanComplete clears trojanTask so the next button press
 * starts a new task. The static accessors let the handler, runnable, listener and receiver classes
 * reach private members; the destroyed flag stops view updates once onDestroy has run.
 */
package com.belvatro.safe.trojan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.coreservice.bgtask.BgTaskManager;
import com.belvatro.coreservice.bgtask.IBgTask;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.main.AntivirusEngineGuideActivity;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTask;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskFull;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstactFragmentActivity;
import com.belvatro.safe.view.ScanAnimationView2;
import com.belvatro.safe.view.ScanAnimationView2$ScanStatus2;
import com.belvatro.sdks.AgjScanEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityLauncher;
import unnamed.GuideStateChecker;
import unnamed.ResultClickListener;
import unnamed.ResultFragment;
import unnamed.ScanRunnable;
import unnamed.ScanStatusFormatter;
import unnamed.TitleBackClickListener;
import unnamed.TitleBarListener;
import unnamed.TitleHelpClickListener;
import unnamed.TrojanBgTaskReceiver;
import unnamed.TrojanHandler;

public class TrojanKillActivity extends AbstactFragmentActivity implements
		View.OnClickListener {

	public static Handler getHandler(TrojanKillActivity activity) {
		return activity.handler;
	}

	public static void startGuideActivity(TrojanKillActivity activity) {
		activity.startGuideActivity();
	}

	public static void hideResultFragment(TrojanKillActivity activity) {
		activity.removeResultFragment();
	}

	public static void startResultActivity(TrojanKillActivity activity) {
		activity.startResultActivity();
	}

	public static void startSetActivity(TrojanKillActivity activity) {
		activity.startActivity(new Intent(activity, TrojanKillSetActivity.class));
	}

	private TrojanKillEntryFragment entryFragment;
	private ResultFragment resultFragment;
	private TextView topTextView, bottomTextView, actionTextView;
	private MyTitleView titleView;

	private ScanAnimationView2 scanAnimation;

	private Button scanButton;

	private View entryLayout;
	private View progressLayout;

	private Handler handler = new TrojanHandler(this);
	int brightness = 0xff;
	private ProgressBar progressBar = null;
	private View indeterminateView = null;
	private ProgressBar determinateProgressBar = null;

	/**
	 * Removing before posting keeps at most one pending scanRunnable, so repeated calls do not
	 * stack pulses; stopping also drops any pending run.
	 */
	private void updateScanAnimation(boolean isScanning) {
		if (isScanning) {
			handler.removeCallbacks(scanRunnable);
			handler.postDelayed(scanRunnable, 100);
			scanAnimation.setStatus(ScanAnimationView2$ScanStatus2.SCANNING);
		} else {
			handler.removeCallbacks(scanRunnable);
			scanAnimation.setStatus(ScanAnimationView2$ScanStatus2.NORMAL);
		}
	}

	public static void animateBrightness(TrojanKillActivity activity) {
		activity.stepBrightness();
	}

	/**
	 * Each fragment is built once on first use and then reused. commitAllowingStateLoss lets the
	 * swap run even after the state is saved, for instance from a broadcast while paused, instead
	 * of throwing.
	 */
	private void switchFragment(boolean isResultFragment) {
		Fragment fragment;
		if (isResultFragment) {
			if (resultFragment == null) {
				resultFragment = (ResultFragment) ResultFragment.instantiate(
						this, ResultFragment.class.getName());
			}
			fragment = resultFragment;
		} else {
			if (entryFragment == null) {
				entryFragment = (TrojanKillEntryFragment) TrojanKillEntryFragment
						.instantiate(this,
								TrojanKillEntryFragment.class.getName());
			}
			fragment = entryFragment;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.optimize_content, fragment);
		transaction.commitAllowingStateLoss();
	}

	private void initViews() {
		entryLayout = findViewById(R.id.entry_layout);
		topTextView = (TextView) findViewById(R.id.topTitle);
		bottomTextView = (TextView) findViewById(R.id.bottomTitle);
		actionTextView = (TextView) findViewById(R.id.msgAction);

		progressLayout = findViewById(R.id.progress_layout);
		// Hidden until a scan starts; showScanningView reveals it.
		progressLayout.setVisibility(View.GONE);
		determinateProgressBar = (ProgressBar) progressLayout
				.findViewById(R.id.determinateProgressBar);
		progressBar = (ProgressBar) progressLayout
				.findViewById(R.id.progress_scan);
		progressBar.setIndeterminate(false);
		indeterminateView = progressLayout
				.findViewById(R.id.layout_loading);

		scanButton = (Button) entryLayout.findViewById(R.id.bt_control);
		scanButton.setText("快速扫描");
		scanButton.setOnClickListener(this);

	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.titleView);
		titleView.setTitleText(R.string.trojan_kill_title);
		titleView.setButton(1, R.drawable.settings,
				new TitleBackClickListener(this));
		titleView.setButton(2, R.drawable.help,
				new TitleHelpClickListener(this));
		titleView.setTitleListener(new TitleBarListener(this));
	}

	public Runnable scanRunnable = new ScanRunnable(this);

	private int brightnessStep = 0;

	// Pulses the scan animation brightness between 25 and 255.
	private void stepBrightness() {
		// brightnessStep starts at 0, so the first call stays at 255, clamps and sets the step to
		// -20. The value then falls 235, 215 and so on down to 15, clamps to 25 and climbs again.
		brightness += brightnessStep;
		if (brightness <= 25) {
			brightness = 25;
			brightnessStep = 20;
		}
		if (brightness >= 255) {
			brightness = 255;
			brightnessStep = -20;
		}
		scanAnimation.setBrightness(brightness);
	}

	private void startResultActivity() {
		Intent intent = new Intent(this, TrojanKillResultActivity.class);
		intent.putExtra("from_statue", 0);
		startActivity(intent);
	}

	/**
	 * Removal is skipped when the fragment was never created or is detached; the transaction is
	 * committed either way.
	 */
	private void removeResultFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (resultFragment != null && !resultFragment.isDetached()) {
			transaction.remove(resultFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	private void showScanningView() {
		switchFragment(true);
		titleView.setButtonsVisibility(View.GONE);
		entryLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		// Needs trojanTask to be set. The third argument is the task total less mApkTotal.
		topTextView.setText(ScanStatusFormatter.format(trojanTask.getState(),
				trojanTask.getProgressId(), trojanTask.getTotal()
						- trojanTask.mApkTotal, trojanTask.mTrojanCount,
				trojanTask.mDangerCount, trojanTask.mApkTotal));
		// The start time is written each time this view is shown, so rebinding on resume during a
		// running scan overwrites it.
		GuideStateChecker.setScanStartTime(this, System.currentTimeMillis());

	}

	private void showEntryView() {
		switchFragment(false);
		titleView.setButtonsVisibility(View.VISIBLE);

		entryLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		refreshStatus();
	}

	private void startGuideActivity() {
		Intent intent = new Intent(this, AntivirusEngineGuideActivity.class);
		startActivity(intent);
	}

	protected void setupViews() {
		initTitleBar();
		initViews();

		scanAnimation = (ScanAnimationView2) findViewById(R.id.optimize_animation);
		scanAnimation.setBackgroundImage(R.drawable.trojan_backgroud);

		scanAnimation.setForegroundImage(R.drawable.trojan_made);

	}

	public void setScanAlpha(int brightness) {
		scanAnimation.setBrightness(brightness);
	}

	void saveScanTime(Context context) {
		// Records both the completion time and the current background library version.
		GuideStateChecker.setScanCompleteTime(context, System.currentTimeMillis());
		GuideStateChecker.setScanLibVersion(context, AgjScanEngine.getBgLibVer());
	}

	public void setActionClickListener(View.OnClickListener listener) {
		actionTextView.setOnClickListener(listener);
	}

	public void setBottomText(String text) {
		bottomTextView.setText(text);
	}

	void updateActionText(boolean outdated) {
		// Outdated shows the update prompt in the accent color; otherwise it shows the
		// check-update text in a fixed dark grey.
		if (outdated) {
			actionTextView.setText(getString(R.string.update_result));
			applyActionColor();
		} else {
			actionTextView.setText(getString(R.string.check_update));
			actionTextView.setTextColor(Color.parseColor("#3c3c3c"));
		}
	}

	public void setScanProgress(int progress) {
		// -1 is the value TrojanBgTaskProxy.calcProgress gives while the progress id is 0.
		if (-1 == progress) {
			indeterminateView.setVisibility(View.VISIBLE);
			determinateProgressBar.setVisibility(View.GONE);
			progressBar.setIndeterminate(true);
		} else {
			indeterminateView.setVisibility(View.GONE);
			determinateProgressBar.setVisibility(View.VISIBLE);
			determinateProgressBar.setProgress(progress);
		}
	}

	public void setActionText(String text) {
		actionTextView.setText(text);
	}

	public void updateScanState(boolean isScanning) {
		// Broadcasts or handler messages can still arrive after onDestroy; this guard keeps them
		// away from the views.
		if (destroyed) {
			return;
		}

		if (!isScanning) {
			showEntryView();
		} else {
			showScanningView();
		}

		updateScanAnimation(isScanning);
	}

	/**
	 * Null means no task is bound. It is set by bindRemoteTask, startRemoteTask and the scan
	 * button, and cleared in onScanComplete and onDestroy.
	 */
	public TrojanBgTaskProxy trojanTask;

	public boolean bindRemoteTask() {
		// Returns true untouched when a task is already held, even a finished one. Otherwise it
		// prefers a running TrojanBgTaskFull over a TrojanBgTask and returns false when neither
		// exists.
		boolean running = true;
		if (trojanTask == null) {
			IBgTask bgTask = BgTaskManager.getInstance(this).getRemoteTask(
					TrojanBgTaskFull.class.getName());
			if (bgTask != null) {
				trojanTask = new TrojanBgTaskProxy(bgTask);
				running = !trojanTask.isFinished();
			} else {
				bgTask = BgTaskManager.getInstance(this).getRemoteTask(
						TrojanBgTask.class.getName());
				if (bgTask != null) {
					trojanTask = new TrojanBgTaskProxy(bgTask);
					running = !trojanTask.isFinished();
				} else {

					running = false;
				}
			}
		}
		return running;
	}

	void refreshStatus() {
		refreshLastScanText();
		refreshTrojanCount();
	}

	public void setTopText(String text) {
		topTextView.setText(text);
	}

	public void onScanComplete(boolean bNeedRescan) {
		saveScanTime(this);

		// Fills progress_scan, not the determinate bar that setScanProgress updates.
		progressBar.setProgress(100);

		// Clearing the task makes hasRemoteTask false, so the next onResume rebinds. With
		// bNeedRescan true, the scanning view stays up for the caller to start again.
		trojanTask = null;
		if (!bNeedRescan) {
			updateScanState(false);
		}
	}

	void refreshTrojanCount() {
		int trojanCount = TrojansCenter.getInstance(this).getTrojanCount();
		int dangerousCount = TrojansCenter.getInstance(this).getDangerCount();
		// Builds result_ok followed by the trojan part and the danger part, leaving out either
		// part when its count is zero. The text is underlined and clicking it opens the results.
		if (trojanCount > 0 || dangerousCount > 0) {
			String text = getString(R.string.result_ok);
			String trojanText = trojanCount > 0 ? getString(R.string.trojan_name)
					+ getString(R.string.trojan_count, trojanCount) + " "
					: "";
			text += trojanText;
			String dangerous = dangerousCount > 0 ? getString(R.string.dangerous_name)
					+ getString(R.string.trojan_count, dangerousCount)
					: "";
			text += dangerous;
			actionTextView.setText(Html.fromHtml("<u>" + text + "</u>"));
			applyActionColor();

			actionTextView.setOnClickListener(new ResultClickListener(this));

			scanAnimation.setBackgroundImage(R.drawable.trojan_backgroud_danger);

			scanAnimation.setForegroundImage(R.drawable.trojan_made);

		} else {
			// The action text is left as it is here; afterRefresh sets it when both counts are
			// zero.
			actionTextView.setOnClickListener(null);
			scanAnimation.setBackgroundImage(R.drawable.trojan_backgroud);
			scanAnimation.setForegroundImage(R.drawable.trojan_made);
		}
	}

	void refreshLastScanText() {
		long lastTime = GuideStateChecker.getLastScanTime(this);
		// A stored time of 100 ms or less counts as never scanned. If one or more whole days have
		// passed, the day count is shown; a scan on the same day shows the date and time instead.
		if (lastTime > 100) {
			int days = ActivityLauncher.daysSince(lastTime);
			topTextView.setText("上次查杀：");
			if (days > 0) {
				bottomTextView.setText(getString(R.string.inter_last_scan_time,
						days));
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				bottomTextView
						.setText(getString(R.string.one_day_last_scan_time,
								dateFormat.format(new Date(lastTime))));
			}
		} else {
			topTextView.setText("尚未进行查杀");
			bottomTextView.setText("建议立即查杀");
		}
	}

	public void startRemoteTask() {
		// Starts the full task, while the scan button starts TrojanBgTask; either way nothing
		// happens while a task is held.
		if (trojanTask == null) {
			trojanTask = new TrojanBgTaskProxy(BgTaskManager.getInstance(this)
					.addRemoteTask(TrojanBgTaskFull.class.getName(), null));
		}
	}

	public boolean hasRemoteTask() {
		return trojanTask != null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_control:
			// Ignored while a task is held, so repeated taps do not start a second scan.
			if (trojanTask == null) {
				scanAnimation.setBackgroundImage(R.drawable.trojan_backgroud);
				trojanTask = new TrojanBgTaskProxy(BgTaskManager.getInstance(
						TrojanKillActivity.this).addRemoteTask(
						TrojanBgTask.class.getName(), null));
			}
			break;
		}
	}

	/**
	 * Registered in onCreate for the bgtasklistchanged action and unregistered in onDestroy.
	 */
	BroadcastReceiver bgTaskReceiver = new TrojanBgTaskReceiver(this);
	private int fromHealth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trojan_kill);
		setupViews();
		registerReceiver(bgTaskReceiver, new IntentFilter(
				"com.belvatro.safe.action.bgtasklistchanged"));
		Intent intent = getIntent();
		fromHealth = intent.getIntExtra("Health", 0);
		// A Health extra of 1 starts a scan at once by running the button's click path; setupViews
		// has already run, so scanButton exists.
		if (fromHealth == 1) {
			onClick(scanButton);
		}

	}

	private boolean destroyed = false;

	@Override
	protected void onDestroy() {
		// The flag is set before anything else, so updates that arrive during teardown return
		// early.
		destroyed = true;
		unregisterReceiver(bgTaskReceiver);
		trojanTask = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result fragment is removed before finishing so it is not left attached.
			removeResultFragment();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With a task already held, resuming leaves the current view untouched.
		if (!hasRemoteTask()) {
			bindRemoteTask();
			// A task that already finished is not kept: its outcome is taken as the handler
			// takes it, so the button starts a new scan.
			if (trojanTask != null && trojanTask.isFinished()) {
				onScanComplete(false);
			} else {
				updateScanState(trojanTask != null);
			}
		}
	}

	/**
	 * Set through setEngineOutdated and read only by afterRefresh.
	 */
	private boolean engineOutdated = false;

	void setEngineOutdated(boolean outdated) {
		engineOutdated = outdated;
	}

	/** Refreshes the last scan and threat lines before the engine state is worked out. */
	void beforeRefresh() {
		refreshStatus();
	}

	/** With no threats to show, the action line tells whether the virus library needs an update. */
	void afterRefresh() {
		if (TrojansCenter.getInstance(this).getTrojanCount() == 0
				&& TrojansCenter.getInstance(this).getDangerCount() == 0) {
			updateActionText(engineOutdated);
		}
	}

	public void applyActionColor() {
		if (actionTextView != null) {
			actionTextView.setTextColor(getResources().getColor(
					R.color.topscreen_right_first_color));
		}
	}
}
