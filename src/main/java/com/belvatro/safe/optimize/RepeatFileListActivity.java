/*
 * Shows groups of duplicate files in an expandable list and lets the user pick files to clean.
 * onCreate wires the views, listeners and adapter, starts the waiting text and runs a
 * RepeatFileLoadTask. loadRepeatFiles either copies a stored result from DataStore under
 * "fskey_003" into repeatFiles or starts a CachedScanTask registered with DataStore.
 * refreshResults rebuilds the adapter's groups from repeatFiles and switches the scan panel to a
 * result or empty state. onDestroy cancels work, then writes the adapter's files back to DataStore
 * or removes the key. The static accessors let helper classes such as the handler, listeners and
 * task read and set this activity's private state.
 */
package com.belvatro.safe.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.ProgressTextView;
import com.belvatro.safe.view.ScanAnimationView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.RepeatFileAdapter;
import unnamed.RepeatCleanClickListener;
import unnamed.RepeatGroupClickListener;
import unnamed.RepeatScrollListener;
import unnamed.RepeatFileHandler;
import unnamed.RepeatRefreshRunnable;
import unnamed.RepeatScanListener;
import unnamed.RepeatFileComparator;
import unnamed.RepeatFileLoadTask;
import unnamed.DensityUtil;
import unnamed.ScanState;
import unnamed.LoadingDialog;
import unnamed.DataStore;
import unnamed.CachedScanTask;

public class RepeatFileListActivity extends AbstractActivity {

	private ExpandableListView listView;
	private TextView emptyView;
	private TextView scanHint;
	private ProgressTextView progressText;
	private MyTitleView titleView;
	private ScanAnimationView scanAnimation;
	private RepeatFileAdapter adapter;
	private LoadingDialog progressDialog;
	private Button cleanButton;
	private View scanPanel;
	/**
	 * Shared result list, filled by loadRepeatFiles and read by refreshResults while holding its
	 * monitor; being copy-on-write, iteration sees a stable snapshot even if another thread adds
	 * to it.
	 */
	public CopyOnWriteArrayList repeatFiles = new CopyOnWriteArrayList();
	private RepeatFileLoadTask loadTask;
	private Thread scanThread;
	private boolean showSummary = false;
	private int repeatCount = 0;
	private long totalSize;
	private String totalSizeText;
	private boolean scanDone = false;
	/**
	 * Checked last in onDestroy, so when set it removes the stored result even if the lines before
	 * it just saved one.
	 */
	private boolean clearCacheOnExit = false;
	public CachedScanTask fileCache;
	/**
	 * Static, so it keeps its value across instances of this activity; resetFirstRun sets it back
	 * to true.
	 */
	private static boolean firstRun = true;
	/**
	 * True only after this instance started a fresh scan in loadRepeatFiles; onDestroy saves or
	 * clears the stored result only in that case, so reopening from a stored result does not
	 * rewrite it.
	 */
	private boolean fromNewScan = false;

	/**
	 * Receives this activity; requestRefresh posts message 2 to it.
	 */
	public Handler handler = new RepeatFileHandler(this);

	public Runnable updateTask = new RepeatRefreshRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_file_list_activity);
		View panel = findViewById(R.id.list_panel);

		emptyView = (TextView) findViewById(android.R.id.empty);
		scanPanel = findViewById(R.id.scan_panel);
		scanAnimation = (ScanAnimationView) findViewById(R.id.scan_animation);
		scanAnimation.setBackgroundImage(R.drawable.background);
		scanHint = (TextView) (scanPanel.findViewById(R.id.scan_panel_message));
		scanHint.setText(R.string.app_cache_scan_hint);
		scanPanel.setVisibility(View.VISIBLE);
		progressText = (ProgressTextView) panel.findViewById(R.id.progress_text);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.file_scan_repeat_title);
		cleanButton = (Button) panel.findViewById(R.id.button_clean);
		cleanButton.setText(R.string.function_one_clean);
		cleanButton.setOnClickListener(new RepeatCleanClickListener(this));
		listView = (ExpandableListView) findViewById(R.id.list);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new RepeatGroupClickListener(this));
		listView.setOnScrollListener(new RepeatScrollListener(this));
		adapter = new RepeatFileAdapter(this, handler);
		listView.setAdapter(adapter);
		progressText.setMessages(getResources().getStringArray(R.array.wait_info_array));
		progressText.startProgress();
		// Kept in a field so onDestroy can cancel it if it is still running.
		loadTask = new RepeatFileLoadTask(this, null);
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so it only changes this instance's flag on the way out.
		if (scanDone) {
			showSummary = true;
		}
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (fileCache != null) {
			fileCache.setCancelled(true);
			fileCache.stop();
		}
		// Example: a new scan left 4 files in the adapter, so they are stored under the key for
		// the next visit; with 0 files the key is removed instead, forcing a rescan next time.
		if (fromNewScan && adapter != null) {
			CopyOnWriteArrayList files = adapter.getFiles();
			if (files.size() > 0) {
				DataStore.getInstance(getApplicationContext()).put("fskey_003", files);
			} else {
				DataStore.remove("fskey_003");
			}
		}
		if (clearCacheOnExit) {
			DataStore.remove("fskey_003");
		}
	}

	/**
	 * Reads the cached scan result if there is one, otherwise starts a new scan.
	 */
	private void loadRepeatFiles() {
		// A stored result takes priority over scanning; if the stored value is null the key is
		// removed, leaving repeatFiles empty and letting the next call start a scan.
		if (DataStore.contains("fskey_003")) {
			CopyOnWriteArrayList savedFiles = (CopyOnWriteArrayList) DataStore.getInstance(
					getApplicationContext()).get("fskey_003");
			repeatFiles.clear();
			if (savedFiles == null) {
				DataStore.remove("fskey_003");
			} else {
				repeatFiles.addAll(savedFiles);
			}
		} else {
			// The null check keeps a second call from starting another scan while one exists.
			if (fileCache == null) {
				fileCache = new CachedScanTask("fskey_003");
				fileCache.setListener(new RepeatScanListener(this));
				DataStore.getInstance(getApplicationContext()).register(fileCache);
				fileCache.start();
				repeatFiles.clear();
				// Copies whatever results the task holds right after start; later results reach
				// the screen through the listener and refreshes.
				repeatFiles.addAll((Collection) fileCache.getResults());
				fromNewScan = true;
			}
		}
	}

	private void sortFiles(ArrayList files) {
		Collections.sort(files, new RepeatFileComparator(this));
	}

	/**
	 * forceSummary makes the summary text show even when showSummary is still false.
	 */
	private void refreshResults(boolean forceSummary) {
		int groupCount;
		// Locks the shared list so buildGroups sees it as one consistent set while building
		// groups.
		synchronized (repeatFiles) {
			groupCount = adapter.buildGroups(repeatFiles);
		}
		scanPanel.setVisibility(View.GONE);
		adapter.setLoaded(true);
		adapter.notifyDataSetChanged();
		int count = adapter.getGroupCount();
		// Expands every group so all duplicates are visible without tapping.
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		if (forceSummary || showSummary) {
			progressText.stopProgress();
			String message = getString(R.string.scan_repeat_summary_progress);
			// Example: with 3 groups, each "X" in the summary string becomes "3".
			message = message.replace("X", String.valueOf(groupCount));
			progressText.setText(message);
		}
		// Zero groups shows the empty view and the empty mask; otherwise the blue full mask is
		// shown.
		if (groupCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
			scanAnimation.setState(ScanState.NORMAL);
			scanAnimation.setBackgroundImage(R.drawable.virus_background);
			scanAnimation.setMaskImage(R.drawable.scan_mask_empty);
		} else {
			emptyView.setVisibility(View.GONE);
			scanAnimation.setState(ScanState.NORMAL);
			scanAnimation.setBackgroundImage(R.drawable.background_blue);
			scanAnimation.setMaskImage(R.drawable.full_mask_blue);
		}
	}

	private void requestRefresh() {
		// Removing pending message 2 first leaves at most one queued refresh, so rapid calls
		// collapse into a single update.
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	public static void resetFirstRun() {
		firstRun = true;
	}

	public void refreshAdapter() {
		adapter.refresh();
	}

	/**
	 * With a selection the label shows the formatted total size; with none it resets the label and
	 * size fields, skipped while the activity is finishing.
	 */
	private void updateCleanButton() {
		if (!adapter.isNoneSelected()) {
			totalSize = adapter.getSelectedSize();
			totalSizeText = DensityUtil.formatSize((double) totalSize);
			cleanButton.setText(getText(R.string.button_clean) + "(" + totalSizeText + ")");
		} else if (!isFinishing()) {
			cleanButton.setText(R.string.function_one_clean);
			totalSizeText = null;
			totalSize = 0;
		}
	}

	/**
	 * The setters return the value they store, so callers can assign and use it in one expression.
	 */
	public static int setRepeatCount(RepeatFileListActivity repeatFileListActivity, int repeatCount) {
		repeatFileListActivity.repeatCount = repeatCount;
		return repeatCount;
	}

	public static long setTotalSize(RepeatFileListActivity repeatFileListActivity, long totalSize) {
		repeatFileListActivity.totalSize = totalSize;
		return totalSize;
	}

	public static LoadingDialog setProgressDialog(RepeatFileListActivity repeatFileListActivity, LoadingDialog loadingDialog) {
		repeatFileListActivity.progressDialog = loadingDialog;
		return loadingDialog;
	}

	public static String setTotalSizeText(RepeatFileListActivity repeatFileListActivity, String totalSizeText) {
		repeatFileListActivity.totalSizeText = totalSizeText;
		return totalSizeText;
	}

	public static Thread setScanThread(RepeatFileListActivity repeatFileListActivity, Thread thread) {
		repeatFileListActivity.scanThread = thread;
		return thread;
	}

	public static void sortFilesOf(RepeatFileListActivity repeatFileListActivity, ArrayList arraylist) {
		repeatFileListActivity.sortFiles(arraylist);
	}

	public static boolean setShowSummary(RepeatFileListActivity repeatFileListActivity, boolean showSummary) {
		repeatFileListActivity.showSummary = showSummary;
		return showSummary;
	}

	public static boolean setScanDone(RepeatFileListActivity repeatFileListActivity, boolean scanDone) {
		repeatFileListActivity.scanDone = scanDone;
		return scanDone;
	}

	public static boolean setClearCacheOnExit(RepeatFileListActivity repeatFileListActivity, boolean clearCacheOnExit) {
		repeatFileListActivity.clearCacheOnExit = clearCacheOnExit;
		return clearCacheOnExit;
	}

	public static LoadingDialog getProgressDialog(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.progressDialog;
	}

	public static void loadRepeatFilesOf(RepeatFileListActivity repeatFileListActivity) {
		repeatFileListActivity.loadRepeatFiles();
	}

	public static void refreshResultsOf(RepeatFileListActivity repeatFileListActivity, boolean flag) {
		repeatFileListActivity.refreshResults(flag);
	}

	public static Thread getScanThread(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.scanThread;
	}

	public static RepeatFileAdapter getAdapter(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.adapter;
	}

	public static long getTotalSize(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.totalSize;
	}

	public static ProgressTextView getProgressText(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.progressText;
	}

	public static ScanAnimationView getScanAnimation(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.scanAnimation;
	}

	public static TextView getEmptyView(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.emptyView;
	}

	public static String getTotalSizeText(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.totalSizeText;
	}

	public static void requestRefreshOf(RepeatFileListActivity repeatFileListActivity) {
		repeatFileListActivity.requestRefresh();
	}

	public static boolean isScanDone(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.scanDone;
	}

	public static void updateCleanButtonOf(RepeatFileListActivity repeatFileListActivity) {
		repeatFileListActivity.updateCleanButton();
	}

	public static int getRepeatCount(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.repeatCount;
	}

	public static Button getCleanButton(RepeatFileListActivity repeatFileListActivity) {
		return repeatFileListActivity.cleanButton;
	}
}
