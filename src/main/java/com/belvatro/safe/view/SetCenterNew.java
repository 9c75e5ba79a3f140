/*
 * A reduced settings screen with four rows tagged 1 to 4, which onClick sends to function
 * settings, more settings, an update check, or the about screen. onCreate reports a statistics
 * event, then binds the views, sets tags and texts, and attaches listeners in that order. Every
 * onResume re-checks the stored update info and shows the forced-update notice again while it
 * still applies. checkUpdate either shows the progress of a running download, tied to a broadcast
 * receiver, or starts a new check, at most once every six seconds.
 */
package com.belvatro.safe.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.update.UpdateAppsInfo;

import unnamed.UpdateInfoStore;
import unnamed.UpdateNotifier;
import unnamed.SetCenterNewTitleListener;
import unnamed.UpdateDismissListener;
import unnamed.DownloadStatusReceiver;
import unnamed.LoadingDialog;
import unnamed.DownloadProgress;
import unnamed.BgLibScanner;
import unnamed.AppPrefs;
import unnamed.StatisticsReporter;

public class SetCenterNew extends SetActivity {

	private static final String TAG = SetCenterNew.class.getSimpleName();

	private View functionItem;
	private View moreItem;
	private View updateItem;
	private View aboutItem;

	private MyTitleView titleView;

	public LoadingDialog progressDialog;

	private void checkForcedUpdate() {
		// Missing info, a missing mSelf entry, a null URL, or a non-forced update each skip the
		// notice. Only all three conditions together show it.
		UpdateAppsInfo info = UpdateInfoStore.getUpdateInfo(this);
		final NewVerData verData = info != null ? info.mSelf : null;
		if (verData != null && verData.mUrl != null && verData.mForceUpdate) {
			// 显示更新公告
			UpdateNotifier.getInstance(this).showUpdate(this, verData, true);
		}
	}

	private View findItemIcon(int resId) {

		if (resId <= 0) {
			return null;
		}
		return findViewById(resId).findViewById(R.id.itemRightIcon);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// A view without an Integer tag leaves key at -1, so no case matches.
		int key = -1;
		try {
			key = (Integer)v.getTag();
		} catch (Exception e) {
		}
		
		switch (key) {
		case 1: {
			startActivity(new Intent(this, FunctionSetActivity.class));
		}
			break;
		case 2: {
			startActivity(new Intent(this, MoreSetActivity.class));
		}
			break;
		case 3:
			checkUpdate();
			break;
		case 4: {
			startActivity(new Intent(this, AboutSetActivity.class));
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsReporter.reportEvent(SetCenterNew.this.getApplicationContext(),
				"szzx_10");
		setContentView(R.layout.set_center_new);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkForcedUpdate();
	}

	private void initViews() {
		initTitleBar();
		setupUi();
	}

	private void setupUi() {
		initItems();
		setItemTexts();
		setClickListeners();
	}

	private void setClickListeners() {
		functionItem.setOnClickListener(this);
		moreItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
	}

	private void initItems() {
		bindItemViews();
		setItemTags();
	}

	private void setItemTags() {
		functionItem.setTag(1);
		moreItem.setTag(2);
		updateItem.setTag(3);
		aboutItem.setTag(4);
	}

	private void bindItemViews() {
		// The ids used here have names that do not match the rows they fill in set_center_new; the
		// tag and text set below decide each row's role. findItemIcon returns the itemRightIcon
		// child, as in SetCenter.
		functionItem = findItemIcon(R.id.set_common_function);
		functionItem
				.setBackgroundResource(R.drawable.item_background_1_common);
		moreItem = findItemIcon(R.id.set_protection_check);
		moreItem.setBackgroundResource(R.drawable.item_background_middle_common);
		updateItem = findItemIcon(R.id.set_common_filter_set);
		updateItem.setBackgroundResource(R.drawable.item_background_middle_common);
		aboutItem = findItemIcon(R.id.set_common_softdownload);
		aboutItem.setBackgroundResource(R.drawable.item_background_1_common);
	}

	private void setItemTexts() {
		setItemWithSummary(functionItem, R.string.set_function_set, null);
		setItemWithSummary(moreItem, R.string.set_more_function, null);
		setItemWithSummary(updateItem, R.string.set_check_update, null);
		setItemWithSummary(aboutItem, R.string.set_about_mobileguard, null);
	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.centerview);
		titleView.setTitleText(R.string.set_center_name);
		titleView.setBackListener(new SetCenterNewTitleListener(this));
	}

	/**
	 * This field is 0 for each new instance, so the first check always passes the six-second test.
	 */
	long lastUpdateCheckTime = 0;

	public void checkUpdate() {
		if (AppPrefs.isUpdateDownloading(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The receiver listens for the download status action. It is passed to the dismiss
			// listener together with this activity, so the listener holds the receiver that
			// belongs to this dialog.
			DownloadStatusReceiver receiver = new DownloadStatusReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.belvatro.safe.downloadstatusaction");
			registerReceiver(receiver, filter);
			progressDialog = new LoadingDialog(this);
			progressDialog.setStyle(1);
			progressDialog.setMessage(getString(R.string.update_dialog_title)
					+ getString(R.string.update_wait_tail));
			// The progress bar starts from the static DownloadProgress values, so the dialog opens
			// at the download's current position.
			progressDialog.setProgress(DownloadProgress.current);
			progressDialog.setMax(DownloadProgress.total);
			progressDialog.setIndeterminate(false);
			progressDialog.setDisplayMode(1);
			progressDialog.setOnDismissListener(new UpdateDismissListener(
					this, receiver));
			progressDialog.show();
		} else {
			// 两次检查更新至少间隔6秒
			if(System.currentTimeMillis() - lastUpdateCheckTime > 6000){
				// The time is recorded before the check starts. For example, after a check at
				// 10000 ms, a tap at 14000 gives a difference of 4000 and is ignored, while a tap
				// at 16001 gives 6001 and runs a new check.
				lastUpdateCheckTime = System.currentTimeMillis();
				new BgLibScanner(this).checkUpdate(0, false);
			}
		}
	}
}
