/*
 * Scans for leftover files and lists them so the user can select items to clean. onCreate asks
 * VestigeScanner for targets; with none it shows an empty hint, otherwise it starts the waiting
 * text and a VestigeScanThread. Found items are Cleanable entries in foundFiles. A list click
 * flips an item's checked flag, moves it between checkedItems and uncheckedItems, records its path
 * with FileSelectionManager and recomputes the clean button label. refreshList shows either a
 * summary with count and total size or an empty state, and creates the adapter on first use. The
 * static accessors expose private state to the handler, threads and listeners.
 */
package com.belvatro.safe.optimize;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;
import com.belvatro.safe.view.ProgressTextView;
import com.belvatro.safe.view.ScanAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VestigeHandler;
import unnamed.VestigeCleanClickListener;
import unnamed.VestigeScrollListener;
import unnamed.VestigeScanThread;
import unnamed.VestigeBackgroundThread;
import unnamed.VestigeListAdapter;
import unnamed.ActivityTracker;
import unnamed.DensityUtil;
import unnamed.ActivityRegistry;
import unnamed.Cleanable;
import unnamed.FileSelectionManager;
import unnamed.LoadingDialog;
import unnamed.VestigeScanner;
import unnamed.SizeFormatter;

public class VestigeFileList extends AbstractListActivity {
	private final int msgStart = 10;
	private final int msgProgress = 20;
	private final int msgUpdate = 21;
	private final int msgFinish = 22;
	private final int msgCancel = 23;
	/**
	 * When true, refreshList writes the summary even without forceSummary.
	 */
	private boolean summaryPending = false;
	/**
	 * While true, onListItemClick ignores taps; set through setSelectionLocked.
	 */
	private boolean selectionLocked = false;
	FileSelectionManager fileManager;
	private ScanAnimationView scanAnimation;
	public boolean busy;
	private ListView listView;

	private MyTitleView titleView;
	private PackageManager packageManager;
    private long totalSize = 0;
    private boolean cancelled = false;

	public Button cleanButton;
	/**
	 * checkedItems and uncheckedItems mirror each item's checked flag and are kept in step by
	 * toggleSelection.
	 */
	private List checkedItems;
	private List uncheckedItems;
	private VestigeListAdapter adapter;
	private VestigeListAdapter secondAdapter;
	public List allFiles;

	private TextView scanHint;
	private View scanPanel;
	private ProgressTextView progressText;

	public LoadingDialog progressDialog;
	/**
	 * Backing data for the list; click positions index directly into it.
	 */
	private List foundFiles = new ArrayList();
	private List ignoredFiles = new ArrayList();
	private boolean scanFinished = false;
	/**
	 * Replaced in onCreate by VestigeScanner's result, which the code treats as possibly null.
	 */
	private ArrayList scanTargets = new ArrayList();
	private HashMap fileMap = new HashMap();
	private String searchKeyword = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.register(this);
		setContentView(R.layout.residue_list);
		fileManager = FileSelectionManager.getInstance(this);

		checkedItems = new ArrayList();
		uncheckedItems = new ArrayList();
		allFiles = new ArrayList();
		packageManager = getPackageManager();
		listView = getListView();
		View panel = findViewById(R.id.list_panel);


		scanPanel = findViewById(R.id.scan_panel);
		scanHint = (TextView) (scanPanel.findViewById(R.id.scan_panel_message));
		scanHint.setText(R.string.app_cache_scan_hint);
		scanPanel.setVisibility(View.VISIBLE);
		scanAnimation = (ScanAnimationView) findViewById(R.id.scan_animation);
		scanAnimation.setBackgroundImage(R.drawable.background);
		progressText = (ProgressTextView) panel.findViewById(R.id.progress_text);

		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.title_vestige);
		cleanButton = (Button) panel.findViewById(R.id.button_clean);
		cleanButton.setText(R.string.function_one_clean);
		cleanButton.setOnClickListener(new VestigeCleanClickListener(this));
		listView.setOnScrollListener(new VestigeScrollListener(this));
		scanTargets = VestigeScanner.getTargets(this);
		// A null or empty target list skips the scan entirely and shows only the empty hint.
		if (scanTargets == null || scanTargets.size() == 0) {
			TextView emptyText = (TextView) findViewById(R.id.list_empty_text);
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setText(R.string.vestige_empty_hint);
		} else {
			progressDialog = new LoadingDialog(this);
			// Not cancelable, so the user cannot dismiss it by pressing back.
			progressDialog.setCancelable(false);
			progressText.setMessages(getResources().getStringArray(
					R.array.wait_info_array));
			progressText.startProgress();
			startScan();
		}

	}

	public Handler handler = new VestigeHandler(this);

	private void refreshList(boolean forceSummary) {
			// Example: with 5 found items totalling 350 bytes, "X" becomes "5" and "Z" becomes the
			// formatted 350.
			if (foundFiles.size() > 0) {
			    scanAnimation.setBackgroundImage(R.drawable.background_blue);
		        scanAnimation.setMaskImage(R.drawable.full_mask_blue);
				if (forceSummary || this.summaryPending) {
					progressText.stopProgress();
					String summary = getString(R.string.app_cache_scan_end);
					summary = summary.replace("X", "" + this.foundFiles.size());
					summary = summary.replace("Z", SizeFormatter.format(this.sumFoundSize()));
					progressText.setText(summary);
				}
			} else {
				// The empty branch always stops the progress text, unlike the found branch, which
				// stops it only when a summary is shown.
				progressText.stopProgress();
				((TextView) findViewById(R.id.list_empty_text))
							.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
                scanAnimation.setBackgroundImage(R.drawable.virus_background);
                progressText.setText(R.string.no_item_found);
			}
		// The adapter is created on the first call and only notified afterwards, so later calls
		// reuse one adapter.
		if (adapter == null) {
			adapter = new VestigeListAdapter(this, this, false);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void startScan() {
	    new VestigeScanThread(this).start();
	}

	private void startBackgroundTask() {
		new VestigeBackgroundThread(this).start();
	}
	//%%-------------------- Utils --------------------
	private long sumFoundSize() {
		// Adds each found item's size into a long; example: sizes 100 and 250 give 350.
		long totalSize = 0L;
		for (int i = 0; i < this.foundFiles.size(); i++) {
			Cleanable item = (Cleanable) this.foundFiles.get(i);
			totalSize += item.size;
		}
		return totalSize;
	}
	private long sumSelectedSize() {
		// Same sum as sumFoundSize but over the checked items only, so it drives the clean button
		// label.
		long totalSize = 0L;
		for (int i = 0; i < this.checkedItems.size(); i++) {
			Cleanable item = (Cleanable) this.checkedItems
					.get(i);
			totalSize += item.size;
		}
		return totalSize;
	}
	private void toggleSelection(Cleanable cleanable) {
		// The caller has already flipped checked, so this records the new state and moves the item
		// to the matching list.
		if (cleanable.checked) {
			fileManager.markChecked(cleanable.path);
			uncheckedItems.remove(cleanable);
			checkedItems.add(cleanable);
		} else {
			fileManager.markUnchecked(cleanable.path);
			uncheckedItems.add(cleanable);
			checkedItems.remove(cleanable);
		}
		// updateCleanButton runs right after and sets the final label from the same selected
		// total.
		cleanButton.setText(getText(R.string.button_clean) + "("
				+ SizeFormatter.format(sumSelectedSize()) + ")");
		updateCleanButton();
	}
	public void updateCleanButton() {
		// No checked items, or checked items whose sizes add to 0, both show the plain clean
		// label.
		if (checkedItems.size() <= 0) {
			cleanButton.setText(getText(R.string.function_one_clean));
		} else {
			long totalSize = sumSelectedSize();
			if (totalSize > 0) {
				cleanButton.setText(getText(R.string.button_clean) + "("
						+ DensityUtil.formatSize((double) totalSize) + ")");
			} else {
				cleanButton.setText(getText(R.string.function_one_clean));
			}

		}
	}

	private Drawable loadIcon(String packageName) {
		// Falls back to the default cache icon when no app icon is found for the package.
		Drawable icon = DensityUtil.getAppIcon(this, packageName);
		if (icon == null) {
			icon = getResources().getDrawable(R.drawable.icon_cache_default);
		}
		return icon;

	}

	@Override
	protected void onPause() {
		ActivityTracker.track(this, null, false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ActivityTracker.track(this, null, true);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy and set to null so the closed dialog is not used again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		this.scanAnimation.stopAnimation();
		super.onDestroy();

		// Runs after super.onDestroy, so it only sets this instance's flag.
		if (selectionLocked) {
			summaryPending = true;
		}
		ActivityRegistry.unregister(this);
	}

	@Override
	protected void onListItemClick(ListView list, View view,
			int position, long id) {
		super.onListItemClick(list, view, position, id);
		// Locked selection or a position at or past foundFiles.size() is ignored, so get never
		// goes out of range.
		if ((!this.selectionLocked) && (position < this.foundFiles.size())) {
			Cleanable item = (Cleanable) this.foundFiles
					.get(position);
			// Flips the flag, syncs the row's check box to it, then updates the selection lists
			// and button.
			item.checked = (!item.checked);
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.check_box);
			checkBox.setChecked(item.checked);
			toggleSelection(item);
		}
	}

	/**
	 * Static accessors let helper classes call private methods and read or set fields; the setters
	 * return the value they store.
	 */
	public static Drawable loadIconOf(VestigeFileList vestigeFileList, String packageName) {
		return vestigeFileList.loadIcon(packageName);
	}

	public static ScanAnimationView getScanAnimation(VestigeFileList vestigeFileList) {
		return vestigeFileList.scanAnimation;
	}

	public static void refreshListOf(VestigeFileList vestigeFileList, boolean forceSummary) {
		vestigeFileList.refreshList(forceSummary);
	}

	public static String getSearchKeyword(VestigeFileList vestigeFileList) {
		return vestigeFileList.searchKeyword;
	}

	public static boolean setSelectionLocked(VestigeFileList vestigeFileList, boolean locked) {
		vestigeFileList.selectionLocked = locked;
		return locked;
	}

	public static TextView getScanHint(VestigeFileList vestigeFileList) {
		return vestigeFileList.scanHint;
	}

	public static boolean setSummaryPending(VestigeFileList vestigeFileList, boolean pending) {
		vestigeFileList.summaryPending = pending;
		return pending;
	}

	public static boolean isSummaryPending(VestigeFileList vestigeFileList) {
		return vestigeFileList.summaryPending;
	}

	public static boolean setCancelled(VestigeFileList vestigeFileList, boolean cancelled) {
		vestigeFileList.cancelled = cancelled;
		return cancelled;
	}

	public static List getFoundFiles(VestigeFileList vestigeFileList) {
		return vestigeFileList.foundFiles;
	}

	public static View getScanPanel(VestigeFileList vestigeFileList) {
		return vestigeFileList.scanPanel;
	}

	public static List getIgnoredFiles(VestigeFileList vestigeFileList) {
		return vestigeFileList.ignoredFiles;
	}

	public static List getCheckedItems(VestigeFileList vestigeFileList) {
		return vestigeFileList.checkedItems;
	}

	public static void startBackgroundTaskOf(VestigeFileList vestigeFileList) {
		vestigeFileList.startBackgroundTask();
	}

	public static boolean isScanFinished(VestigeFileList vestigeFileList) {
		return vestigeFileList.scanFinished;
	}

	public static boolean isCancelled(VestigeFileList vestigeFileList) {
		return vestigeFileList.cancelled;
	}

	public static VestigeListAdapter getSecondAdapter(VestigeFileList vestigeFileList) {
		return vestigeFileList.secondAdapter;
	}

	public static List getUncheckedItems(VestigeFileList vestigeFileList) {
		return vestigeFileList.uncheckedItems;
	}

	public static boolean isSelectionLocked(VestigeFileList vestigeFileList) {
		return vestigeFileList.selectionLocked;
	}

}
