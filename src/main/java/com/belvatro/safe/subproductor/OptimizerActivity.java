/*
 * Presents a download page for a separate optimizer app, or starts that app when it is installed.
 * onCreate sets the layout directly, wires the title bar and registers a receiver for
 * download-success and refresh broadcasts, and onDestroy unregisters it. onResume either launches
 * and finishes, or derives state and the button text from the matching download record and the
 * file on disk. Static accessors let other classes read state, apkName and the button, and change
 * state.
 */
package com.belvatro.safe.subproductor;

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
import unnamed.OptimizerActionListener;
import unnamed.OptimizerDownloadReceiver;
import unnamed.OptimizerTitleListener;
import unnamed.ToastUtil;

public class OptimizerActivity extends AbstractActivity {
	
	private MyTitleView titleView;
	private Button actionButton;
	/**
	 * Static, so it is shared by every instance and readable without one.
	 */
	public  static String packageName ="com.belvatro.safe.optimizer";
	private int state = 0;
	/**
	 * findDownloadTask replaces this with the matching record's full path.
	 */
	private String apkName = "SafeMgr_youhua_Update.apk";
	
	private OptimizerDownloadReceiver downloadReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimizer_main_view);
		titleView = (MyTitleView) findViewById(R.id.title_layout);
		titleView.setTitle(R.string.product_optimization_title);
		titleView.setTitleListener(new OptimizerTitleListener(this));
		
		//////////////////////接收下载完成与刷新广播/////////////////////////////////
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		intentFilter.addAction("com.belvatro.recomment.refresh");
		downloadReceiver = new OptimizerDownloadReceiver(this,null);
		registerReceiver(downloadReceiver, intentFilter);
		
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
		if(ToastUtil.isPackageInstalled(this, packageName)){
			// The launch intent is used as returned, with no action change or extra, unlike the
			// sibling pages.
			startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
			finish();
		}else{
			View bottomLayout = findViewById(R.id.bottom_layout);
			actionButton = ((Button) bottomLayout.findViewById(R.id.downloadCencleBt));
			((Button) bottomLayout.findViewById(R.id.feedback_tips_layout)).setVisibility(View.GONE);
			actionButton.setEnabled(true);
			actionButton.setText("下载安装");
			// Example: a status-4 record whose file is gone comes back as null here, giving state
			// 1.
			DownloadInfo rec = findDownloadTask();
			if (rec == null) {
				state = 1;
			} else if (rec.getStatus() == 4) {
				if (isApkPresent()) {
					actionButton.setText("点击安装");
					state = 2;
				} else {
					state = 1;
				}
			} else {
				state = 3;
				actionButton.setText("下载中");
			}
			actionButton.setOnClickListener(new OptimizerActionListener(this));
		}
	}
	
	private boolean isApkPresent() {
		return new File(apkName).exists();
	}
	
	private DownloadInfo findDownloadTask() {
		List<DownloadInfo> list = DownloadHelper.getRecords(this);
		DownloadInfo rec = null;
		for (DownloadInfo task : list) {
			
			// Once apkName becomes a full path, only records containing that whole path still
			// match; the last match wins.
			if (task.getFilePath().contains(apkName)) {
				apkName = task.getFilePath();
				rec = task;
			}
		}
		if (rec != null && rec.getStatus() == 4 && !isApkPresent()) {
			DownloadHelper.removeRecord(this, rec);
			// Clearing rec means the caller never sees a record that was just removed.
			rec = null;
		}
		return rec;
	}
	
	public static int getState(OptimizerActivity activity){
		return activity.state;
	}
	
	/**
	 * Returns the value it assigns, so a caller can set and read in one expression.
	 */
	public static int setState(OptimizerActivity activity,int state){
		return activity.state = state;
	}
	public static String getApkName(OptimizerActivity activity){
		return activity.apkName;
	}
	public static Button getActionButton(OptimizerActivity activity){
		return activity.actionButton;
	}
}
