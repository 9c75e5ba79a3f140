/*
 * Shows the download-or-install prompt for the remote notification component, or forwards to it
 * once it is present. onResume re-checks installation on every return to the screen. When the
 * component is missing, onResume looks up an existing download task and sets status and the button
 * text from it. The click handling is given to NoticeClickListener. A NoticeReceiver listens for
 * download-success and refresh broadcasts while the activity exists.
 */
package com.belvatro.safe.advancedtools;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.BaseActivity;

import java.io.File;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.DownloadHelper;
import unnamed.DownloadInfo;
import unnamed.NoticeClickListener;
import unnamed.NoticeReceiver;
import unnamed.ViewBuilder;

public class NitificationActivity extends BaseActivity {

	/**
	 * 通知管理组件的包名
	 */
	public String remotePackage = "com.belvatro.safe.remote";

	/**
	 * 标题栏
	 */
	private MyTitleView mTitleBar;

	/**
	 * 广播接收者
	 */
	private NoticeReceiver downloadReceiver;

	ViewBuilder helper;
	View v;
	/**
	 * Set by onResume: 1 means no usable download, 2 means the downloaded file exists, and 3 means
	 * a task exists in any status other than 4.
	 */
	public int status = 0; // 状态

	/**
	 * Starts as a bare file name; findDownloadTask may replace it with a matching task's file
	 * name, which hasNoticeFile then checks.
	 */
	public String noticeFileName = "SafeMgr_Android_Notice.apk";

	public Button actionButton;

	/**
	 * A relative path resolves against the process working directory, so only a full path taken
	 * from a download task can normally match a real file.
	 */
	private boolean hasNoticeFile() {
		File file = new File(noticeFileName);
		return file.exists();
	}

	/**
	 * Every task is scanned and the last one whose file name contains noticeFileName wins. A task
	 * in status 4 whose file has vanished is restarted here, before the caller reads its status.
	 */
	private DownloadInfo findDownloadTask() {
		List<DownloadInfo> tasks = DownloadHelper.getTasks(this);
		DownloadInfo ret = null;
		for (DownloadInfo task : tasks) {
			if (task.getFileName().contains(noticeFileName)) {
				noticeFileName = task.getFileName();
				ret = task;
			}
		}

		if (null != ret && ret.getStatus() == 4
				&& !hasNoticeFile()) { // 文件被删除，重新下
			DownloadHelper.restart(this, ret);
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new ViewBuilder(this, R.layout.advproguard);
		v = helper.build();

		setContentView(v);

		mTitleBar = new MyTitleView(this);
		mTitleBar.setTitle(R.string.pengtai_title);

		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		downloadFilter.addAction("com.belvatro.recomment.refresh");
		downloadReceiver = new NoticeReceiver(this, null);
		// The receiver is registered in onCreate and unregistered in onDestroy; changing one side
		// without the other leaks it or throws on unregister.
		registerReceiver(downloadReceiver, downloadFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume, so returning from the installer forwards straight to the
		// installed component.
		if(DensityUtil.isInstalled(NitificationActivity.this, remotePackage)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.belvatro.safe.remote", "com.belvatro.safe.remote.AdvProguard"));

			intent.setAction(Intent.ACTION_VIEW);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
			finish();
		} else {
			View selectView = findViewById(R.id.select_dialog_listbottom);

			actionButton = (Button)selectView.findViewById(R.id.select_dialog_ok);

			((Button)selectView.findViewById(R.id.select_dialog_cancel)).setVisibility(View.GONE);

			actionButton.setEnabled(true);
			actionButton.setText("下载安装");

			// Example: a task in status 4 with its file present gives status 2 and "点击安装"; the
			// same task with its file gone gives status 1.
			DownloadInfo task = findDownloadTask();
			if(task == null){
				status = 1;
			}else if(task.getStatus() == 4){
				if(hasNoticeFile()){
					actionButton.setText("点击安装");
					status = 2;
				}else{
					status = 1;
				}
			}else{ //正在下载
				status = 3;
				actionButton.setText("下载中");
			}

			actionButton.setOnClickListener(new NoticeClickListener(this));
		}
	}
}
