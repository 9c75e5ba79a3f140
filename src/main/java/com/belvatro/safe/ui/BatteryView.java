/*
 * Offers the separate battery package and closes once that package is installed. onCreate
 * registers a DownloadReceiver for the download-success and refresh actions, and onDestroy
 * unregisters it. Each onResume looks up the package's download entry, sets the public state and
 * apkPath and the button label, and attaches a BatteryButtonListener to the install button.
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
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.InstallPackageInfo;
import unnamed.InstallPackageLoader;
import unnamed.BatteryButtonListener;
import unnamed.DownloadReceiver;

/**
 * 省电
 */
public class BatteryView extends Activity {
	private MyTitleView titleView;
	public Button installButton;
	/**
	 * Default download path; onResume replaces it with the entry's file path once the download is
	 * complete.
	 */
	public String apkPath = "/sdcard/com.belvatro.safe/AgjBattery_Android_Update.apk";
	public String batteryPackage = "com.belvatro.safe.battery";

	/**
	 * 0 until the first onResume; then 1 for no download entry, 2 for downloaded and 3 for any
	 * other entry status.
	 */
	public int state = 0;

	private DownloadReceiver downloadReceiver;

	/**
	 * Scans all entries from InstallPackageLoader, matching on the batteryPackage field, and
	 * returns the first match or null when none matches.
	 */
	public InstallPackageInfo findBatteryPackage(Context context, String pkg) {
		InstallPackageInfo result = null;
		Iterator it = InstallPackageLoader.getAll(context).iterator();
		while (it.hasNext()) {
			InstallPackageInfo info = (InstallPackageInfo) it.next();
			if (batteryPackage.equals(info.getPackageName())) {
				result = info;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(this);
		setContentView(R.layout.battery);

		Analytics.trackPage(this, "bv");
		ActivityTracker.getInstance().attach(this, 0);

		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.main_battery);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		filter.addAction("com.belvatro.recomment.refresh");
		// 注册广播接收器
		downloadReceiver = new DownloadReceiver(this, null);
		registerReceiver(downloadReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);

		ActivityTracker.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the package is already installed, finishing is requested.
		if (AppUtils.isInstalled(this, "com.belvatro.safe.battery"))
			finish();

		installButton = (Button) findViewById(R.id.install_button);
		installButton.setEnabled(true);

		InstallPackageInfo pinfo = findBatteryPackage(this, batteryPackage);
		if (pinfo == null) {
			// Status 4 means the file is downloaded, so the button offers installation and apkPath
			// points to that file.
			state = 1;
		} else if (pinfo.getStatus() == 4) {
			// 表示已下载，提示安装
			installButton.setText("点击安装");
			apkPath = pinfo.getFilePath();
			state = 2;
		} else {
			state = 3;
			installButton.setText("下载中");
		}
		// A new listener is attached on every resume.
		installButton.setOnClickListener(new BatteryButtonListener(this));
	}
}
