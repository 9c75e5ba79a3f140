/*
 * Shows memory use and a list of apps with cache, and lets the user open each app's system details
 * page. onCreate wires the views, shows a LoadingDialog and starts ScanTask with a single
 * empty-string argument. refreshUi draws the memory percentage and, according to mState, either
 * the found-cache summary (1) or the cleaned summary (2) from mCount, mCacheSize and mItems. A
 * list tap remembers the row and opens the app details screen. When the user returns, onResume
 * checks that app again and drops its row if the package is gone or its cache is empty.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.chart_bar.CpuAndMemoryView;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.CacheItem;
import unnamed.CacheListAdapter;
import unnamed.CacheUtils;
import unnamed.CleanClickListener;
import unnamed.LoadingDialog;
import unnamed.PhoneNumberFormatter;
import unnamed.ProgressCancelListener;
import unnamed.ScanTask;

public class CacheListView extends Activity implements AdapterView.OnItemClickListener {

	private int mCount;

	private ArrayList mItems = new ArrayList();

	private CacheListAdapter mAdapter;

	private long mCacheSize;

	private int mState;

	private boolean mScanDone;

	private Button mCleanButton;

	private boolean mBusy = false;

	private TextView mPercentText;

	private TextView mDetailText;

	private TextView mHintText;

	private LoadingDialog mProgressDialog;

	private ListView mListView;

	private PackageManager mPackageManager;

	private int mSelectedIndex;

	private MyTitleView mTitleView;

	private CpuAndMemoryView mCpuMemView = null;
	
	/**
	 * Called after the list or totals change to redraw the texts, button label and chart.
	 */
	private void refreshUi() {
		long totalMem = CacheUtils.getTotalMemory();
		long freeMem = CacheUtils.getAvailableMemory();
		float PERCENT = 1.8f;
		float ww = PERCENT * ((freeMem * 100) / totalMem);
		// Used-memory share rounded to a whole percent; for example, total 1000 and free 250 give
		// round(750*100/1000) = 75, shown as "75%".
		int iww = Math.round((totalMem - freeMem) * 100.0f / totalMem);
		this.mPercentText.setText(String.valueOf(iww) + "%");
		mCpuMemView.setMemoryPercent(iww);
		mCpuMemView.setCpuPercent(0);

		if (mState == 1) {
			// With no cache found, the button label becomes "back" and both texts show the no-need
			// message.
			if (mCacheSize <= 0) {
				mHintText.setText(getText(R.string.gahhe_cacha_noneed));
				mCleanButton.setText(getText(R.string.back));
				mDetailText.setText(getText(R.string.gahhe_cacha_noneed));
			} else {
				mCleanButton
						.setText(getText(R.string.strings_quickclean)
								+ "(" + mCount + ")");
				mHintText.setText(getText(R.string.cache_clear));
				String formatString =getResources().getString(
						R.string.cache_found_detail);
				// String.replace swaps every "X" and "Y" in the resource text, so those letters
				// must appear there only as placeholders.
				formatString = formatString.replace("X", mCount + "");
				formatString = formatString.replace("Y", CacheUtils
						.formatSize(mCacheSize));
				mDetailText.setText(formatString);
			}
		}

		if (mState == 2) {
			mCleanButton.setText(getText(R.string.clear_success_back));
			mHintText.setText(getText(R.string.cache_clear_success));
			String formatString =getResources().getString(
					R.string.cache_clear_success_detail);
			formatString = formatString.replace("Y", CacheUtils
					.formatSize(mCacheSize));
			mDetailText.setText(formatString);
			// The cleaned amount is displayed first and then zeroed, so later subtractions in
			// onResume start from 0.
			mCacheSize = 0;
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cache_header);
		Analytics.logPageView(this, "clv");
		// -1 means no row is chosen; onResume acts only when the value is 0 or more.
		mSelectedIndex = -1;
		mCpuMemView = (CpuAndMemoryView)findViewById(R.id.chartView);
		mCpuMemView.refresh();
		mDetailText = (TextView) findViewById(R.id.detailed_content);
		mListView = (ListView) findViewById(android.R.id.list);
		mAdapter = new CacheListAdapter(this, this);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);

		mPackageManager = getPackageManager();
		mCleanButton = (Button) findViewById(R.id.back);
		mPercentText = (TextView) findViewById(R.id.chartctent);
		mHintText = (TextView) findViewById(R.id.title_content);

		mTitleView = new MyTitleView(this);
		mTitleView.setTitle(R.string.app_cache_title);

		mCleanButton.setOnClickListener(new CleanClickListener(this));
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog
				.setOnCancelListener(new ProgressCancelListener(this));
		// The progress dialog is up before the scan starts; its cancel goes to
		// ProgressCancelListener.
		mProgressDialog.show();
		new ScanTask(this).execute("");
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// Taps are ignored while mBusy is set or when the index falls outside mItems.
		if (mBusy || index < 0 ||
				index >= mItems.size()) {
			return;
		}
		mSelectedIndex = index;

		Intent intent = new Intent();

		// From SDK 9 the public APPLICATION_DETAILS_SETTINGS action takes a "package:" URI; older
		// versions target the settings class directly and pass the package name under two extra
		// keys.
		if (PhoneNumberFormatter.getSdkVersion() >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent
					.setData(Uri.fromParts("package",
							((CacheItem) mItems.get(index)).getPackageName(),
							null));
		} else {
			intent
					.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
			intent
					.putExtra(
							"com.android.settings.ApplicationPkgName",
							((CacheItem) mItems.get(index)).getPackageName());

			intent.putExtra("pkg", ((CacheItem) mItems.get(index))
					.getPackageName());
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return, including the return from the details screen opened in
		// onItemClick; the bounds check guards against a list that has shrunk.
		if (!mBusy && mSelectedIndex >= 0 && mItems.size() > 0 &&
				mSelectedIndex < mItems.size()) {
			boolean installed = false;
			try {
				// getPackageInfo throws NameNotFoundException for an uninstalled package, which
				// also counts as not installed.
				mPackageManager.getPackageInfo(((CacheItem) mItems
						.get(mSelectedIndex)).getPackageName(), 0);
				long size = CacheUtils.getCacheSize(this,
						((CacheItem) mItems.get(mSelectedIndex))
								.getPackageName());
				// A cache size of 0 or less is also treated as not installed. For example, after
				// the cache is cleared in settings, the row is removed, mCount drops by 1 and
				// mCacheSize drops by that item's size.
				if (size <= 0) {
					installed = false;
				} else {
					installed = true;
				}

			} catch (PackageManager.NameNotFoundException e1) {
				installed = false;
			}
			if (!installed) {
				mCount--;
				mCacheSize -= ((CacheItem) mItems.get(mSelectedIndex))
						.getSize();
				mItems.remove(mSelectedIndex);
				// Resetting the index stops a later resume from removing whichever item now sits
				// at the same position.
				mSelectedIndex = -1;
				mAdapter.notifyDataSetChanged();
				refreshUi();
			}
		}
	}
}
