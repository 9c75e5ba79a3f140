/*
 * Builds the download settings screen. initViews binds three rows, for the download directory,
 * data usage and package cleanup, and tags each with an integer that onClick switches on.
 * initViews also scans for packages through PackageScanner and keeps their count and summed size.
 * Those two values fill the cleanup row's text and decide whether tapping that row opens managed
 * dialog 1100 or only shows a toast. The dialog's confirm and cancel listeners receive this
 * activity, and startClean runs a CleanTask thread with it.
 */
package com.belvatro.safe.sorftware;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import java.util.List;

import unnamed.CacheRowListener;
import unnamed.CleanTask;
import unnamed.DataRowListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DownloadSetHandler;
import unnamed.PackageItem;
import unnamed.PackageScanner;
import unnamed.ActivityLauncher;
import unnamed.DialogBuilder;
import unnamed.PrefUtils;

/**
 * 下载设置
 *
 */
public class SoftWareDownloadSetActivity extends SetActivity {

	MyTitleView titleView;

	// 第一项
	View firstRow;
	// 第二项
	View secondRow;
	//删除安装包
	public View packageCleanRow;

	/**
	 * Count and byte total are filled by initViews; both must be positive for the cleanup dialog
	 * to open.
	 */
	public int packageCount = 0;
	public long totalSize =0;
	public Handler handler = new DownloadSetHandler(this);

/**
 * 初始化view
 */
	void initViews() {
		firstRow = findViewById(R.id.download_dir).findViewById(
				R.id.iconbutton);
		firstRow.setBackgroundResource(R.drawable.set_activity_item_up_bk);
		firstRow.setOnClickListener(this);

		secondRow = findViewById(R.id.download_floder).findViewById(
				R.id.iconbutton);
		secondRow.setBackgroundResource(R.drawable.set_activity_item_mid_bk);
		secondRow.setOnClickListener(this);
		
		packageCleanRow = findViewById(R.id.download_package_clean).findViewById(
				R.id.iconbutton);
		packageCleanRow.setBackgroundResource(R.drawable.set_activity_item_up_bk);
		packageCleanRow.setOnClickListener(this);
		
		// These tag values are the case labels in onClick, so a change here must be matched there.
		firstRow.setTag(1);
		secondRow.setTag(4);
		packageCleanRow.setTag(6);

		bindItem(firstRow, R.string.download_dir_title, 0, PrefUtils.getDownloadDirValue(this),
				new CacheRowListener(this));

		bindItem(secondRow, R.string.download_data_use, 0, PrefUtils.getDownloadDataValue(this),
				new DataRowListener(this));

		List<PackageItem> packageList = PackageScanner.findPackages(
			    SoftWareDownloadSetActivity.this, 4);
		
		// A null or empty scan leaves count and size at 0, so the row reads zero and a tap only
		// shows the toast.
		if(null != packageList && packageList.size() > 0){
			packageCount = packageList.size();
			for (int i = 0; i < packageCount; i++) {
				PackageItem packageItem = packageList.get(i);
				// Sizes add up from 0; for example, two packages of 3 and 5 give a total of 8,
				// which is then shown through formatSize.
				totalSize += packageItem.getSize();
			}
			setItemText(packageCleanRow, "清理下载安装包", "共"+packageCount+"个"+ActivityLauncher.formatSize(totalSize,3));
		}else{
			setItemText(packageCleanRow, "清理下载安装包", "共0个 0M");
		}
	}
/**
 * 启动清理安装包的线程
 */
	public void startClean() {
		new CleanTask(this).start();
	}

	@Override
	public void onClick(View v) {
		// Stays -1 when the tag is missing or is not an Integer, and -1 matches no case, so the
		// click is ignored.
		int i = -1;
		try {
			i = (Integer) v.getTag();
		} catch (Exception e) {
		}
		switch (i) {
		case 1:
			handleItemClick(firstRow);
			break;
		case 4:
			handleItemClick(secondRow);
			break;
		case 6:
			if(packageCount > 0 && totalSize > 0){
				// Uses the legacy managed-dialog API: the first request for this id is built by
				// onCreateDialog with the same id.
				showDialog(1100);
			}else{
				ActivityLauncher.showToast(getApplicationContext(), "没有数据可以删除");
			}
			break;	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_activity);

		titleView = new MyTitleView(this);
		titleView.setTitleRes(R.string.set_download);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

/**
 * 创建对话框
 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1100:
			dialog = new DialogBuilder(SoftWareDownloadSetActivity.this)
			.setTitle(R.string.exit_dialog_title)
			.setMessage(R.string.download_clean_package_remind)
			.setPositiveButton(R.string.ensure, new DeleteConfirmListener(this))
			.setNegativeButton(android.R.string.cancel,
					new DeleteCancelListener(this)).create();
			break;
		}
		// Any id other than 1100 yields null.
		return dialog;
	}

}
