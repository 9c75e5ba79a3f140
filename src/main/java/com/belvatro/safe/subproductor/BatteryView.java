/*
 * Shows a page for a separate battery app, or passes control to that app when it is already
 * installed. onCreate builds the layout, wires the title bar and registers one receiver for the
 * download-success and refresh broadcasts, and onDestroy unregisters it. Each onResume checks
 * installation again; if the app is missing, it matches the download records against apkName to
 * choose state and the button text, then attaches the click listener. findDownloadTask runs before
 * isApkPresent because it may replace apkName with a record's full path.
 */
package com.belvatro.safe.subproductor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.util.List;

import unnamed.DownloadInfo;
import unnamed.DownloadHelper;
import unnamed.BatteryActionListener;
import unnamed.BatteryDownloadReceiver;
import unnamed.BatteryTitleListener;
import unnamed.ContentViewBuilder;
import unnamed.ToastUtil;

public class BatteryView extends AbstractActivity {

	private MyTitleView titleView;
	public Button actionButton;
	ContentViewBuilder contentLoader;
	View contentView;

	/**
	 * Starts as a bare file name; findDownloadTask may overwrite it with a record's path, and that
	 * value stays for later resumes.
	 */
	public String apkName = "AgjBattery_Android_Update_01.apk";
	public String packageName = "com.belvatro.safe.battery";
	/**
	 * Stays 0 until the first onResume. It is 1 when there is no record or no file, 2 when a
	 * status-4 record's file exists, and 3 for a record in any other status.
	 */
	public int state = 0;

	private BatteryDownloadReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		contentLoader = new ContentViewBuilder(this, R.layout.battery_main_view);
		contentView = contentLoader.getView();
		setContentView(contentView);
		titleView = (MyTitleView) findViewById(R.id.title_layout);
		titleView.setTitle(R.string.product_battery);
		titleView.setTitleListener(new BatteryTitleListener(this));
		
		//////////////////////接收下载完成与刷新广播/////////////////////////////////
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		intentFilter.addAction("com.belvatro.recomment.refresh");
		
		downloadReceiver = new BatteryDownloadReceiver(this,null);
		registerReceiver(downloadReceiver,intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
			
		// Uses the literal name, which equals packageName; finish() after the launch removes this
		// page.
		if(ToastUtil.isPackageInstalled(this, "com.belvatro.safe.battery")){
			final Intent intent = getPackageManager().getLaunchIntentForPackage("com.belvatro.safe.battery");
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("from_anguan", true);
			startActivity(intent);
			finish();
		} else{
			View bottomLayout = findViewById(R.id.bottom_layout);
			actionButton = ((Button) bottomLayout
					.findViewById(R.id.downloadCencleBt));
			// 返回提示不可见
			((Button) bottomLayout.findViewById(R.id.feedback_tips_layout)).setVisibility(
				View.GONE);
			actionButton.setEnabled(true);
			actionButton.setText("下载安装");
			// 首先搜索一遍，看看这个组件的下载任务
			DownloadInfo rec = findDownloadTask();
			
			// 看看是不是已经下载了
			if(rec==null){
				state = 1;
			}else if (rec.getStatus() == 4) {
				if (isApkPresent()) {
					actionButton.setText("点击安装");
					state = 2;
				} else {
					state = 1;
				}
			} else {
				state = 3;
				// 已经存在下载任务，显示进度，并等待下载完毕
				actionButton.setText("下载中");
			}
			
			actionButton.setOnClickListener(new BatteryActionListener(this));
		}
	}
	
	/*
	 * 检查是否存在这个组件
	 */
	private boolean isApkPresent() {
		// A bare name is resolved against the process working directory; once apkName holds a
		// record's full path, that path is checked.
		return new File(apkName).exists();
	}

	/*
	 * 搜索用于下载这个组件的任务
	 */
	private DownloadInfo findDownloadTask() {
		List<DownloadInfo> list = DownloadHelper.getRecords(this);
		DownloadInfo rec = null;
		for (DownloadInfo task : list) {
			// 如果下载List中没有该任务，则使用默认名称
			if (task.getFilePath().contains(apkName)) {
				// Example: a record path /x/AgjBattery_Android_Update_01.apk contains the name and
				// becomes apkName; a later record matches only if its path contains that full
				// path.
				apkName = task.getFilePath();
				rec = task;
			}
		}
		// 如果任务已经完成，但是文件却不在了，就把任务删掉
		if (rec != null && rec.getStatus() == 4
				&& !isApkPresent()) {
			DownloadHelper.removeRecord(this, rec);
		}
		// A removed status-4 record is still returned; onResume then finds no file and sets state
		// 1.
		return rec;
	}

}
