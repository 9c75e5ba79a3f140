/*
 * Lists installed applications whose sourceDir is outside /system/app/ and whose label is
 * non-empty, and lets the user pick one. onCreate fills appList with one map per app, keyed "info"
 * for the label, "img" for the icon and "pname" for the package name, then sets an
 * AppSelectAdapter. A tap broadcasts the chosen package and label under a fixed action and closes
 * the screen.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AppSelectAdapter;

/**
 * 单个应用选择界面
 */
public class AppSingleSelect extends ListActivity {
	private MyTitleView titleView;
	/**
	 * Raw list of maps in the order getInstalledApplications returned; onListItemClick indexes it
	 * by list position.
	 */
	private List appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(this);
		setContentView(R.layout.app_single_select);

		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.sys_more_import_app);

		appList = new ArrayList();

		Map map;
		PackageManager pm = this.getPackageManager();
		List<ApplicationInfo> packageInfos = pm.getInstalledApplications(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			String sourceDir = packageInfos.get(i).sourceDir;
			// Apps installed under /system/app/ are skipped.
			if (!sourceDir.startsWith("/system/app/")) {
				String appName = packageInfos.get(i).loadLabel(pm).toString();
				// Apps with an empty label are left out, so list positions count only the kept
				// apps.
				if (appName != null && appName.length() > 0) {
					map = new HashMap();
					map.put("info", appName);
					map.put("img", packageInfos.get(i).loadIcon(pm));
					map.put("pname", packageInfos.get(i).packageName);
					appList.add(map);
				}
			}
		}

		setListAdapter(new AppSelectAdapter(this, this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	// 点击选择一个
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent("com.belvatro.safe.selectoneapp");
		// The position indexes appList directly, so the adapter's rows must keep appList's order.
		intent.putExtra("pname", ((Map) appList.get(position)).get("pname").toString());
		intent.putExtra("plabel", ((Map) appList.get(position)).get("info").toString());
		// The choice goes out as a broadcast instead of an activity result, so any receiver
		// registered for this action gets it; the screen then closes.
		this.sendBroadcast(intent);
		finish();
	}
}
