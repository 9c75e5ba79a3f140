/*
 * Lists installed apps that lack FLAG_SYSTEM and have a non-empty label, and lets the user pick
 * one. onCreate fills appList with maps holding "info" (the label) and "pname" (the package name),
 * then refreshes the list helper, which draws rows through getItemView. A tap broadcasts the
 * action com.belvatro.safe.selectoneapp with the package name as "pname" and the label as
 * "plabel", then closes the screen.
 */
package com.belvatro.safe.plantask;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.IconCacheKeyBuilder;
import unnamed.AppSingleSelectBackListener;
import unnamed.AppViewHolder;

public class AppSingleSelect extends BaseNormalAdapterListActivity {

	private MyTitleView titleView;
	private List appList;

	@Override
	protected View getItemView(Object data, View convertView, int position) {
		return getView((Map) data, convertView, position);
	}

	/**
	 * Rows reuse convertView and its AppViewHolder tag. Text and icon come from appList at
	 * position, not from data, so the two must stay in the same order.
	 */
	protected View getView(Map data, View convertView, int position) {

		AppViewHolder holder = null;

		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.app_item, null);

			holder = new AppViewHolder();
			holder.appName = (TextView) convertView.findViewById(R.id.appinfo);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.appicon);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		holder.appName.setText(((Map) appList.get(position)).get("info").toString());
		// The icon key joins this class's simple name, the constant 1 and the package name;
		// loadImage uses the fetcher set up in onCreate with default_app.
		String key = IconCacheKeyBuilder.build(getClass().getSimpleName(),
				1,
				(String) ((Map) appList.get(position)).get("pname"));
		imageFetcher.loadImage(key, holder.appIcon);

		return convertView;
	}

	@Override
	protected void onItemClick(Object data, int position, View v) {
		onItemClick((Map) data, position, v);
	}

	/**
	 * Reads from appList by position; finishing right after the broadcast ends the screen whether
	 * or not any receiver handles it.
	 */
	protected void onItemClick(Map data, int position, View v) {
		Intent intent = new Intent("com.belvatro.safe.selectoneapp");
		intent.putExtra("pname", ((Map) appList.get(position)).get("pname")
				.toString());
		intent.putExtra("plabel", ((Map) appList.get(position)).get("info")
				.toString());
		sendBroadcast(intent);

		finish();
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.app_list;
	}

	@Override
	protected List getItems() {
		return appList;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new AppSingleSelectBackListener(this));
		titleView.setTitleResource(R.string.app_single_select_title);

        initImageFetcher(AppSingleSelect.class.getSimpleName(), R.drawable.default_app);

		appList = new ArrayList();
		List appinfo = AppInfoManager.getAppInfoManager(this).getInstalledApps();

		for (int i = 0; i < appinfo.size(); i++) {
			// Bitwise test: any app whose flags include FLAG_SYSTEM is dropped before its label is
			// loaded.
			if ((((AppInfo) appinfo.get(i)).flags & ApplicationInfo.FLAG_SYSTEM) > 0)
				continue;

			String appname = ((AppInfo) appinfo.get(i)).loadLabel(null);
			// Apps with a null or empty label are left out, so list positions need not match
			// indexes in appinfo.
			if (appname != null && appname.length() > 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("info", appname);
				map.put("pname", ((AppInfo) appinfo.get(i)).pname);
				appList.add(map);
			}
		}

		// Refresh runs only after appList is filled, because getItems returns this same list.
		getListHelper().refresh();
	}

}
