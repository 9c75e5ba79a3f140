/*
 * Settings screen for downloads with two switch rows and a row for cleaning saved install
 * packages. initViews finds the button inside each row and tags it 1, 4 or 6 so onClick can tell
 * the rows apart. It also totals the records from AppRegistry to show a package count and size. A
 * click on the clean row opens dialog 110 only when there is something to delete. The static
 * accessors let the helper classes read and reset packageCount and totalSize, and scanPackages
 * starts CleanThread.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.AppRecord;
import unnamed.AppRegistry;
import unnamed.CleanThread;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.FirstSwitchListener;
import unnamed.SecondSwitchListener;
import unnamed.SetHandler;
import unnamed.SetTitleBackListener;
import unnamed.ToastUtil;

public class SoftwareDownLoadSetActivity extends SetActivity {

	private MyTitleView titleView;
	private View firstSwitchItem;
	private View secondSwitchItem;
	private View cleanItem;

	private int packageCount = 0;
	private long totalSize = 0L;
	private Handler handler = new SetHandler(this);

	void initViews()
	{
		firstSwitchItem = findViewById(R.id.first_item);
		// The field first holds the row and is then replaced by the SetListButton inside it; all
		// later code works with the button.
		firstSwitchItem = firstSwitchItem.findViewById(R.id.SetListButton);
		firstSwitchItem.setBackgroundResource(R.drawable.setting_item_switch_on);
		firstSwitchItem.setOnClickListener(this);
		secondSwitchItem = findViewById(R.id.second_item);
		secondSwitchItem = secondSwitchItem.findViewById(R.id.SetListButton);
		secondSwitchItem.setBackgroundResource(R.drawable.setting_item_switch_off);
		secondSwitchItem.setOnClickListener(this);
		cleanItem = findViewById(R.id.third_item);
		cleanItem = cleanItem.findViewById(R.id.SetListButton);
		cleanItem.setBackgroundResource(R.drawable.setting_item_switch_on);
		cleanItem.setOnClickListener(this);

		// These tag values are what onClick switches on.
		firstSwitchItem.setTag(Integer.valueOf(1));
		secondSwitchItem.setTag(Integer.valueOf(4));
		cleanItem.setTag(Integer.valueOf(6));

		bindItemResourcesListened(this.firstSwitchItem,
				R.string.manager_set_lan_one, 0, AppPrefs.getDownloadSettingOne(this),
				new FirstSwitchListener(this));

		bindItemResourcesListened(this.secondSwitchItem,
				R.string.manager_set_lan_two, 0,
				AppPrefs.getDownloadSettingTwo(this), new SecondSwitchListener(this));

		// The summary shows the record count and the sum of each record's getSize, formatted by
		// formatSize with argument 3. With no records, or a null list, the fixed "0" text is shown
		// instead.
		List records = AppRegistry.getRecords(this, 4);
		if ((records != null) && (records.size() > 0)) {
			this.packageCount = records.size();
			// totalSize isn't reset before this loop, so the sum builds on whatever value the
			// field already holds, which is 0 on the first call.
			for (int i = 0; i < this.packageCount; i++) {
				AppRecord record = (AppRecord) records.get(i);
				this.totalSize += record.getSize();
			}
			this.bindItemStrings(
					this.cleanItem,
					"清理下载安装包",
					"共"
							+ this.packageCount
							+ "个"
							+ ToastUtil.formatSize(this.totalSize,
									3));
		} else {
			this.bindItemStrings(this.cleanItem, "清理下载安装包", "共0个 0M");
		}
	}

	public static int getPackageCount(SoftwareDownLoadSetActivity activity)
	{
		return activity.packageCount;
	}

	public static int setPackageCount(SoftwareDownLoadSetActivity activity, int count) {
		activity.packageCount = count;
		return count;
	}

	public static long setTotalSize(SoftwareDownLoadSetActivity activity, long size) {
		activity.totalSize = size;
		return size;
	}

	public static long getTotalSize(SoftwareDownLoadSetActivity activity) {
		return activity.totalSize;
	}

	public static View getCleanItem(SoftwareDownLoadSetActivity activity) {
		return activity.cleanItem;
	}

	public static Handler getHandler(SoftwareDownLoadSetActivity activity) {
		return activity.handler;
	}

	public static void scanPackages(SoftwareDownLoadSetActivity activity)
	{
		activity.scanPackages();
	}

	public void scanPackages()
	{
		new CleanThread(this).start();
	}

	@Override
	public void onClick(View view)
	{
		// A missing tag or one that isn't an Integer throws, which is swallowed here, so tag stays
		// -1 and the default branch ignores the click.
		int tag = -1;
		try {
			tag = ((Integer) view.getTag()).intValue();
		} catch (Exception e) {
		}
		switch (tag) {
		case 1:
			toggleCheckBox(this.firstSwitchItem);
			break;
		case 4:
			toggleCheckBox(this.secondSwitchItem);
			break;
		case 6:
			// Both the count and the size must be positive. Otherwise the user sees a message
			// instead of the confirm dialog.
			if ((this.packageCount > 0) && (this.totalSize > 0L))
				showDialog(110);
			else
				ToastUtil.showMessage(getApplicationContext(), "没有数据可以删除");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_set);

		this.titleView = ((MyTitleView) findViewById(R.id.common_title));
		this.titleView.setTitleResource(R.string.setting_manager_download_package);
		this.titleView.setBackClickListener(new SetTitleBackListener(this));
		initViews();
	}

	/**
	 * Only id 110 builds a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 110:
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.dialog_title).setMessage(R.string.set_clean_down_msg)
					.setPositiveButton(R.string.dialog_btn_yes, new DialogConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this))
					.create();
		}

		return dialog;
	}
}
