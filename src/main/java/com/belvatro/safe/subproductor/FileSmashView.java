/*
 * Offers a download and install page for a separate file-smash app, or launches that app directly
 * when it is installed. onCreate loads the layout, sets up the title bar and registers a receiver
 * for download-success and refresh broadcasts, which onDestroy releases. On each resume, the
 * installed check comes first. Otherwise the download records are searched, which may rewrite
 * apkName, and their status and file presence set state and the button label before
 * FileSmashActionListener is attached.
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
import unnamed.ContentViewBuilder;
import unnamed.FileSmashActionListener;
import unnamed.FileSmashDownloadReceiver;
import unnamed.FileSmashTitleListener;
import unnamed.ToastUtil;

public class FileSmashView extends AbstractActivity {
	public  Button actionButton;
	private MyTitleView titleView;	
	ContentViewBuilder contentLoader;
	View contentView;
		
	/**
	 * Replaced by the full path of the last matching download record, so later checks use that
	 * path.
	 */
	public String apkName = "FileSmash_Update.apk";
	public String packageName ="com.belvatro.safe.filesmash";
	/**
	 * Set in onResume: 1 for no record or a missing file, 2 for a status-4 record with its file
	 * present, 3 otherwise.
	 */
	public int state = 0;
	
	private FileSmashDownloadReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		contentLoader = new ContentViewBuilder(this, R.layout.filesmash_main_view);		
		contentView = contentLoader.getView();		
		setContentView(contentView);		
		titleView = (MyTitleView) findViewById(R.id.title_layout);	
		titleView.setTitle(R.string.product_file_smash);
		titleView.setTitleListener(new FileSmashTitleListener(this));			
		
		
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		filter.addAction("com.belvatro.recomment.refresh");
		downloadReceiver=new FileSmashDownloadReceiver(this,null);
		registerReceiver(downloadReceiver, filter);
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

	/**
	 * 检查文件是否存在
	 */
	private boolean isApkPresent() {
		return new File(apkName).exists();
	}

	/**
	 * 搜索下载任务
	 */
	private DownloadInfo findDownloadTask() {
		List<DownloadInfo> list = DownloadHelper.getRecords(this);
		DownloadInfo rec = null;
		for (DownloadInfo task : list) {
			// After the first match apkName is a full path, so any later record must contain that
			// whole path to replace it.
			if (task.getFilePath().contains(apkName)) {
				apkName = task.getFilePath();
				rec = task;
			}
		}
		// 如果任务已经完成，但是文件却不在了，就把任务删掉
		if (rec != null && rec.getStatus() == 4
				&& !isApkPresent()) {
			DownloadHelper.removeRecord(this, rec);
		}
		// Returned even after removal; onResume's status-4 branch then fails isApkPresent and sets
		// state 1.
		return rec;
	}

	public void onResume() {
		super.onResume();
		// Runs on every resume, so an install made while this page was in the background is picked
		// up on return.
		if (ToastUtil.isPackageInstalled(this, packageName)) {
			final Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("from_anguan", true);
			startActivity(intent);
			finish();
		} else {
			View bottomLayout = findViewById(R.id.bottom_layout);
			actionButton = ((Button) bottomLayout
					.findViewById(R.id.downloadCencleBt));
			((Button) bottomLayout.findViewById(R.id.feedback_tips_layout)).setVisibility(
					View.GONE);
			actionButton.setEnabled(true);
			actionButton.setText("下载安装");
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
				// Any status other than 4 counts as a download in progress.
				state = 3;			
				actionButton.setText("下载中");
			}
			actionButton.setOnClickListener(new FileSmashActionListener(this));
		}
	}
}
