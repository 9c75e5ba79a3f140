/*
 * Lists items the user can select and clear, with a chart and a total size shown above the list.
 * onCreate builds the views, shows a loading dialog that cannot be cancelled, and then starts
 * VestigeLoader. The adapter, handler, loader and listeners reach this activity's private state
 * through the static accessors. Selection is tracked in selectedCount and allSelected: each tap in
 * onItemClick flips one item, and the clear button and the select-all box follow from the new
 * count.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.chart_bar.CacheChartView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.LoadingDialog;
import unnamed.VestigeAdapter;
import unnamed.VestigeCheckListener;
import unnamed.VestigeClearListener;
import unnamed.VestigeHandler;
import unnamed.VestigeItem;
import unnamed.VestigeLoader;

public class VestigeFileList extends Activity implements AdapterView.OnItemClickListener {

	MyTitleView titleView;


	

	public LoadingDialog progressDialog;

	ListView listView;

	public VestigeAdapter adapter;

	public List fileItems;
	
	public List cacheItems;

	private TextView emptyText;

	private TextView totalSizeText;

	public CheckBox selectAllBox;

	public Button clearButton;

	private TextView tipText;

	public String filePath;

	private boolean allSelected = true;

	/**
	 * Shown in the clear button label; changed by onItemClick and, through setSelectedCount, by
	 * the helper classes.
	 */
	private int selectedCount = 0;

	/**
	 * While true, onItemClick ignores taps; the helpers switch it through setBusy.
	 */
	private boolean busy = false;

	private CacheChartView chartView = null;

	public Handler handler = new VestigeHandler(this);

	public boolean selectAllFlag;

	public Long totalSize;

	private TextView ramText;

	// Static accessors used by the helper classes of this screen.

	public static int setSelectedCount(VestigeFileList list, int selectedCount) {
		list.selectedCount = selectedCount;
		return selectedCount;
	}

	public static Drawable getIcon(VestigeFileList list, String packageName) {
		return list.loadIcon(packageName);
	}

	public static CacheChartView getChartView(VestigeFileList list) {
		return list.chartView;
	}

	public static boolean setBusy(VestigeFileList list, boolean busy) {
		list.busy = busy;
		return busy;
	}

	public static TextView getRamText(VestigeFileList list) {
		return list.ramText;
	}

	public static boolean setAllSelected(VestigeFileList list, boolean allSelected) {
		list.allSelected = allSelected;
		return allSelected;
	}

	public static TextView getTipText(VestigeFileList list) {
		return list.tipText;
	}

	public static TextView getTotalSizeText(VestigeFileList list) {
		return list.totalSizeText;
	}

	public static TextView getEmptyText(VestigeFileList list) {
		return list.emptyText;
	}

	public static int getSelectedCount(VestigeFileList list) {
		return list.selectedCount;
	}

	public static boolean isAllSelected(VestigeFileList list) {
		return list.allSelected;
	}

	public static boolean isBusy(VestigeFileList list) {
		return list.busy;
	}

	/**
	 * Sets the flag on every item but leaves selectedCount, allSelected and the views unchanged,
	 * so those must be updated separately for the counts to match.
	 */
	public void selectAll(boolean selected) {
		for (int i = 0; i < fileItems.size(); i++) {
			((VestigeItem) fileItems.get(i)).selected = selected;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.register(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vestige_file_list);

		Analytics.trackPage(this, "vfl");

		fileItems = new ArrayList();
		cacheItems =new ArrayList();
		chartView = (CacheChartView) findViewById(R.id.cache_list_chart);

		chartView.load();

		listView = (ListView) findViewById(R.id.list_view);
		adapter = new VestigeAdapter(this, this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		emptyText = (TextView) findViewById(android.R.id.empty);
		totalSizeText = (TextView) findViewById(R.id.total_size);

		tipText = (TextView) findViewById(R.id.tips);

		ramText = (TextView) findViewById(R.id.ram_text);
		titleView = new MyTitleView(this);
        titleView.setTitle(R.string.app_name_mark);

		clearButton = (Button) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new VestigeClearListener(this));

		selectAllBox = (CheckBox) findViewById(R.id.batch_checkbox);
		selectAllBox.setOnClickListener(new VestigeCheckListener(this));

		progressDialog = new LoadingDialog(this);
		// The user cannot dismiss this dialog by cancelling it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(2131428612));
		progressDialog.show();

		// Loading starts only after every view, the adapter and the dialog have been set up.
		new VestigeLoader(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		if (busy)
			return;

		// A position at or past the end is moved back by one; with 4 items, a tap at position 4
		// reads item 3.
		if (position >= fileItems.size())
			position -= 1;
		VestigeItem item = (VestigeItem) fileItems.get(position);

		// The new state is the inverse of the row's checkbox and is then written back to it, so
		// the item and the checkbox agree.
		item.selected = !((CheckBox) view.findViewById(R.id.checkbox)).isChecked();

		((CheckBox) view.findViewById(R.id.checkbox)).setChecked(item.selected);

		if (item.selected)
			selectedCount++;
		else
			selectedCount--;

		clearButton.setText(getText(R.string.clean_clear) + "(" + selectedCount
				+ ")");

		// The select-all box is checked only when every item is selected, as with 3 of 3; any
		// lower count clears it.
		if (selectedCount == fileItems.size()) {
			selectAllBox.setChecked(true);
			allSelected = true;
		} else {
			selectAllBox.setChecked(false);
			allSelected = false;
		}

	}

	/**
	 * Falls back to a bundled icon when AppUtils returns no icon for the package.
	 */
	private Drawable loadIcon(String packageName) {
		Drawable d = AppUtils.getAppIcon(this, packageName);

		if (d == null)
			d = getResources().getDrawable(R.drawable.app_android_icon);

		return d;
	}

}
