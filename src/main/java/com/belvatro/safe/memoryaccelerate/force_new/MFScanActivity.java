/*
 * Runs a process scan for memory acceleration and lets the user accelerate the selected processes
 * from the result. onCreate takes one of three paths from the intent extras. A widget launch scans
 * at once without building views. A "finish" extra only relays to MFResultActivity when "result"
 * is set, then closes. Otherwise it builds the views, creates the filter and posts message 3 to
 * the handler. Each later onResume rescans unless an exit was requested or the launch came from
 * the widget. The state field holds the last applyState value and decides what the action button
 * does.
 */
package com.belvatro.safe.memoryaccelerate.force_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import java.util.ArrayList;

import unnamed.AppFilter;
import unnamed.AppLaunchState;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.MFScanHandler;
import unnamed.ProcessManager;
import unnamed.ScanActionClickListener;
import unnamed.ScanBackListener;
import unnamed.ScanCardClickListener;
import unnamed.ScanMenuListener;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;

/**
 * 内存加速扫描页面
 */
public class MFScanActivity extends AbstractActivity {

	private MyTitleView		titleView;
	private ImageView		iconView;
	private TextView		countView, sizeView, messageView;
	private Button			actionButton;
	private LinearLayout	scanLayout, resultLayout;
	/**
	 * processList holds the last scan's results. selectedList is refilled from ProcessManager's
	 * selection each time the accelerate button is pressed.
	 */
	private ArrayList		processList, selectedList;
	private AppFilter		scanner;
	/**
	 * Copied from ProcessManager.processCount after each scan. onActionClicked does nothing unless
	 * it is above zero.
	 */
	private int				scanCount		= 0;
	private int				state			= 0;	// 0 = scanning, 1 = scan complete, 2 = nothing to accelerate

	/**
	 * When true, onCreate skips initViews, so the view fields stay unset, and onResume returns
	 * before scanning.
	 */
	private boolean			fromWidget		= false;
	private boolean			firstLaunch		= true;

	/**
	 * Created at field initialisation and bound to this activity. Messages 2, 3 and 10001 are sent
	 * to it from the methods below.
	 */
	private Handler			handler			= new MFScanHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLaunchState.update(this);
		fromWidget = getIntent().getBooleanExtra("isWidget", false);
		AppLaunchState.update(this);
		// In the widget path the scan runs here, and onResume then returns early, so the scan runs
		// once rather than twice.
		if (fromWidget == true) {
			scanner = ProcessManager.createFilter(this);
			startScan();
		} else if (getIntent().getBooleanExtra("finish", false)) {
			if (getIntent().getBooleanExtra("result", false)) {
				startActivity(new Intent(this, MFResultActivity.class));
			}
			finish();
		} else {
			// No scan starts here; the onResume that follows onCreate calls startScan.
			initViews();
			scanner = ProcessManager.createFilter(this);
			firstLaunch = false;
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		setContentView(R.layout.optimiz_acc_scan);
		// get views
		titleView = (MyTitleView) findViewById(R.id.optimize_myTitleView_appool);
		titleView.setTitleResource(R.string.accerlate_memary);
		titleView.setIconResource(R.drawable.auto_title_acc_select);
		titleView.setBackClickListener(new ScanBackListener(this));
		titleView.addActionIcon(1, R.drawable.uni_funview_more_normal, R.drawable.title_action_bg, new ScanMenuListener(this));

		iconView = (ImageView) findViewById(R.id.iconView);
		countView = (TextView) findViewById(R.id.text_count);
		scanLayout = (LinearLayout) findViewById(R.id.layout_scan);
		scanLayout.setOnClickListener(new ScanCardClickListener(this));
		sizeView = (TextView) findViewById(R.id.text_size);
		messageView = (TextView) findViewById(R.id.text_msg);
		resultLayout = (LinearLayout) findViewById(R.id.layout_result);
		actionButton = (Button) findViewById(R.id.btn_action);
		actionButton.setOnClickListener(new ScanActionClickListener(this));

		// set state
		applyState(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// All four conditions must hold: request code 8, RESULT_OK, the accessibility service on,
		// and auto-accelerate still off. Only then is the preference turned on, MemAccActivity
		// opened and this screen closed. Any other result reaches only the superclass.
		if (requestCode == 8 && resultCode == RESULT_OK
				&& AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).getServicesStatus()
				&& !AppPrefs.isAutoAccelerateEnabled(this)) {
			AppPrefs.setAutoAccelerateEnabled(this, true);
			Intent intent = new Intent();
			intent.setClass(this, MemAccActivity.class);
			ToastUtil.startActivity(this, intent);
			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Apply the specified state to the views
	 */
	private void applyState(int state) {
		// Stored before any view changes. An unknown value such as 5 is still recorded, changes no
		// view, and makes onActionClicked ignore clicks.
		this.state = state;
		switch (state) {
		case 0: // scanning
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.optimiz_optimiz_acc_scaning);
			resultLayout.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			sizeView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.optimiz_acc_scan_icon);
			break;
		case 1: // scan complete
			messageView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
			sizeView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.accerlate_memary);
			iconView.setImageResource(R.drawable.opti_mfscan_but_memory_acc_title);
			break;
		case 2: // scan complete with 0 result or accerlate complete
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.optimiz_optimiz_acc_scan_no_app);
			resultLayout.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			sizeView.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.return_main);
			iconView.setImageResource(R.drawable.optimiz_acc_scan_no_app);
			break;
		default:
			break;
		}
	}

	/**
	 * Handle the actionButton's click
	 */
	private void onActionClicked() {
		if (state == 1) { // Accelerate button clicked
			// Example: scanCount 3 and three processes but nothing selected gives a toast and
			// sends no message. A scanCount of 0 does nothing at all, not even a toast.
			if (scanCount > 0 && processList != null && processList.size() > 0) {
				selectedList = ProcessManager.getSelectedList(); // get selected apps

				if (selectedList.size() > 0) {
					StatisticsReporter.onEvent(this, "sjjs_20");
					handler.sendEmptyMessage(2);
				} else {
					ToastUtil.showToast(getApplicationContext(), "没有选中的进程");
				}
			}

		} else if (state == 2) { // Exit button clicked
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The exit flag is cleared before finishing, so it is consumed once. After finishing, only
		// the superclass call runs and the rest of onResume is skipped.
		if (AppState.exitRequested) {
			AppState.exitRequested = false;
			finish();
			super.onResume();
			return;
		}
		super.onResume();
		if (fromWidget)
			return;

		// Runs on every normal resume, so coming back from another screen refreshes the results.
		startScan();

		// The flag is consumed once, after the scan so processList and scanCount are current.
		// onActionClicked acts only if state is already 1.
		if (AppLaunchState.pendingAccelerate) {
			AppLaunchState.pendingAccelerate = false;
			onActionClicked();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void startScan() {
		scanCount = 0;
		// The results come back through ProcessManager's static list and count, so they must be
		// read after scan returns. Message 10001 goes out last, once both fields hold the new
		// values.
		ProcessManager.scan(this, scanner);
		processList = ProcessManager.getProcessList();
		scanCount = ProcessManager.processCount;
		handler.sendEmptyMessage(10001);
	}

	/**
	 * These static methods expose private fields and methods to code outside the class.
	 * changeState and callInitViews go through applyState and initViews, so their side effects
	 * apply.
	 */
	public static int getScanCount(MFScanActivity activity) {
		return activity.scanCount;
	}

	/**
	 * Returns its argument so the assignment can be used inside an expression.
	 */
	public static ArrayList setSelectedList(MFScanActivity activity, ArrayList list) {
		activity.selectedList = list;
		return list;
	}

	public static void changeState(MFScanActivity activity, int state) {
		activity.applyState(state);
	}

	public static boolean setFromWidget(MFScanActivity activity, boolean fromWidget) {
		activity.fromWidget = fromWidget;
		return fromWidget;
	}

	public static boolean isFromWidget(MFScanActivity activity) {
		return activity.fromWidget;
	}

	public static ArrayList getProcessList(MFScanActivity activity) {
		return activity.processList;
	}

	public static ArrayList getSelectedList(MFScanActivity activity) {
		return activity.selectedList;
	}

	public static Handler getHandler(MFScanActivity activity) {
		return activity.handler;
	}

	public static void callInitViews(MFScanActivity activity) {
		activity.initViews();
	}

	public static TextView getCountView(MFScanActivity activity) {
		return activity.countView;
	}

	public static TextView getSizeView(MFScanActivity activity) {
		return activity.sizeView;
	}

	public static void callActionClicked(MFScanActivity activity) {
		activity.onActionClicked();
	}

}
