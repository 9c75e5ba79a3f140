/*
 * Prompts the user to get a companion package, showing whether its APK still has to be downloaded,
 * is downloading or can be installed. onCreate logs an analytics event and registers a receiver
 * for download-success and refresh broadcasts, which onDestroy unregisters. Each onResume closes
 * the screen once the package is installed, otherwise recomputes state and apkPath from the
 * download records and attaches DownloadClickListener to the action button. state, apkPath and
 * actionButton are public so those outside classes can reach them.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.DownloadClickListener;
import unnamed.DownloadReceiver;
import unnamed.InstallPackageInfo;
import unnamed.InstallPackageLoader;

public class NitificationActivity extends Activity {

	private MyTitleView titleBar;

	public Button actionButton;// 操作按钮
	private DownloadReceiver downloadReceiver;// 接收下载完成事件
	/**
	 * Replaced in onResume by the recorded file path once a download is complete.
	 */
	public String apkPath = "/sdcard/com.belvatro.safe/SafeMgr_Android_Notice_0619.apk";
	public String remotePackage = "com.belvatro.safe.remote";
	public int state = 0;// 当前状态：1表示未下载，2表示可安装，3表示下载中

	/**
	 * Scans every loaded download record and returns the first whose package name equals
	 * remotePackage, or null when none matches.
	 */
	public InstallPackageInfo findInstalledPackage(Context context,
			String packageName) {
		InstallPackageInfo result = null;
		Iterator iterator = InstallPackageLoader.loadAll(context).iterator();
		while (iterator.hasNext()) {
			InstallPackageInfo info = (InstallPackageInfo) iterator.next();
			if (remotePackage.equals(info.getPackageName())) {
				result = info;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workaround_install);
		Analytics.onEvent(NitificationActivity.this, "bv");
		titleBar = new MyTitleView(this);
		titleBar.setTitle(R.string.install_title);
		// 接收下载成功及刷新事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		filter.addAction("com.belvatro.recomment.refresh");
		downloadReceiver = new DownloadReceiver(this, null);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity instance.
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

	@Override
	public void onResume() {
		super.onResume();
		// finish() only schedules closing; the rest of this method still runs.
		if (AppUtils.isPackageInstalled(this, remotePackage)) {
			finish();
		}
		actionButton = (Button) findViewById(R.id.workaround_action);
		actionButton.setEnabled(true);
		actionButton.setTextColor(getResources().getColor(R.color.white));

		InstallPackageInfo localPackage = findInstalledPackage(this,
				remotePackage);
		// State is rebuilt on each resume so returning to the screen reflects download progress;
		// only record state 4 is treated as complete.
		if (localPackage == null) {// 未下载
			state = 1;
		} else if (localPackage.getState() == 4) { // 下载完成，点击安装
			actionButton.setText("点击安装");
			apkPath = localPackage.getFilePath();
			state = 2;
		} else {// 下载中
			state = 3;
			actionButton.setText("下载中");
		}
		actionButton.setOnClickListener(new DownloadClickListener(this));
	}
}
