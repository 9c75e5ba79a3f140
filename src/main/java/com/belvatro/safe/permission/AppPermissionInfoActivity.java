/*
 * Shows one app's sensitive permission categories as an icon-and-title list, along with the app's
 * icon, name and category count and buttons to uninstall it or open its report. initData fills the
 * fields either from ready-made intent extras or, when a package name is given, by scanning the
 * package's permissions and loading its app info. initViews and buildItems then read those fields,
 * so they rely on initData running first. buildItems turns each category id into a PermissionItem
 * and puts a passed-in selected permission first. On each resume the screen closes itself if the
 * package no longer exists, which covers a finished uninstall.
 */
package com.belvatro.safe.permission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfoLoader;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.AppReportView;
import com.belvatro.safe.view.widget.MyBoldText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.PermissionViewHolder;
import unnamed.PermissionQuery;
import unnamed.PermissionResources;

public class AppPermissionInfoActivity extends BasePermissionListActivity
		implements View.OnClickListener {

	private MyTitleView titleView;
	private ArrayList permissionIds;
	private PermissionItem permission;
	private AppInfoPerm appInfo;
	private Button uninstallButton;
	private Button reportButton;
	private ImageView iconView;
	private MyBoldText nameView;
	private TextView permissionCountView;

	/**
	 * Returns null for an empty name or when loading fails, since every exception is swallowed.
	 */
	private AppInfoPerm loadAppInfo(String packageName) {
		AppInfoPerm appInfo = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				appInfo = new AppInfoPerm(AppInfoManager.getAppInfoManager(
						AppPermissionInfoActivity.this).getAppInfo(packageName));
				appInfo.setPermissionCount(permissionIds.size());
			} catch (Exception e) {
			}
		}
		return appInfo;
	}

	/**
	 * Maps the package's permissions to the ids 0-7 shown in the list.
	 */
	private ArrayList loadPermissionIds(String packageName) {
		ArrayList permissionIds = new ArrayList();
		if (!TextUtils.isEmpty(packageName)) {
			ArrayList pers = PermissionQuery.getPermissionInfos(this, packageName);
			if (pers != null && pers.size() > 0) {
				// Each permission falls into at most one branch, tested in order, and the contains
				// checks keep every id unique. Ids appear in order of first match: READ_CONTACTS
				// followed by CALL_PHONE gives [1, 2, 0], because a contacts permission adds both
				// 1 and 2.
				for (Iterator it = pers.iterator(); it.hasNext();) {
					PermissionInfo pi = (PermissionInfo) it.next();
					if ("android.permission.CALL_PHONE".equals(pi.name)) {
						if (!permissionIds.contains(0)) {
							permissionIds.add(0);
						}
					} else if ("android.permission.READ_CONTACTS"
							.equals(pi.name)
							|| "android.permission.WRITE_CONTACTS"
									.equals(pi.name)) {
						if (!permissionIds.contains(1)) {
							permissionIds.add(1);
						}
						if (!permissionIds.contains(2)) {
							permissionIds.add(2);
						}
					} else if ("android.permission.READ_CALL_LOG"
							.equals(pi.name)
							|| "android.permission.WRITE_CALL_LOG"
									.equals(pi.name)) {
						if (!permissionIds.contains(2)) {
							permissionIds.add(2);
						}
					} else if ("android.permission.SEND_SMS".equals(pi.name)) {
						if (!permissionIds.contains(3)) {
							permissionIds.add(3);
						}
					} else if ("android.permission-group.MESSAGES"
							.equals(pi.group)) {
						// Any messages-group permission whose name no earlier branch matched maps
						// to id 4.
						if (!"android.permission.SEND_SMS".equals(pi.name)
								&& !permissionIds.contains(4)) {
							permissionIds.add(4);
						}
					} else if ("android.permission.RECORD_AUDIO".equals(pi.name)) {
						if (!permissionIds.contains(5)) {
							permissionIds.add(5);
						}
					} else if ("android.permission-group.LOCATION"
							.equals(pi.group)) {
						// Every permission in the location group shares id 6.
						if (!permissionIds.contains(6)) {
							permissionIds.add(6);
						}
					} else if ("android.permission.READ_PHONE_STATE"
							.equals(pi.name)) {
						if (!permissionIds.contains(7)) {
							permissionIds.add(7);
						}
					}
				}
			}
		}
		return permissionIds;
	}

	private void checkPackageExists() {
		// getApplicationInfo throws when the package is not installed, for example after an
		// uninstall, and the activity then closes.
		if (appInfo != null) {
			try {
				getPackageManager().getApplicationInfo(appInfo.getPackageName(),
						0);
			} catch (Exception e) {
				finish();
			}
		}
	}

	/**
	 * Rebuilds the list with the selected permission's id at the front and the others in their old
	 * order: [3, 0, 5] with selected id 5 becomes [5, 3, 0]. Running it again leaves [5, 3, 0]
	 * unchanged, so buildItems can call it on every rebuild.
	 */
	private void moveSelectedPermissionToTop() {
		List ids = new ArrayList();
		for (int i = 0; i < permissionIds.size(); i++) {
			int id = (Integer) permissionIds.get(i);
			if (permission.getPermissionId() == id) {
				ids.add(0, id);
			} else {
				ids.add(id);
			}
		}
		// The list is updated in place because buildItems and later rebuilds read this same list
		// object.
		permissionIds.clear();
		permissionIds.addAll(ids);
	}

	private void openReport() {
		if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
			Intent intent = new Intent(this, AppReportView.class);
			intent.putExtra("pname", appInfo.getPackageName());
			startActivity(intent);
		}
	}

	/**
	 * Asks the system to uninstall the package with request code 100; any error in starting the
	 * request is only printed.
	 */
	private void uninstallApp() {
		if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
			try {
				Uri packageURI = Uri.fromParts("package",
						appInfo.getPackageName(), null);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
						packageURI);
				startActivityForResult(uninstallIntent, 100);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected View getPermissionItemView(PermissionItem permission,
			View convertView) {
		PermissionViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its child views are kept in a
		// holder stored as the tag, so reused rows skip the lookups.
		if (convertView == null) {
			holder = new PermissionViewHolder();
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_permission, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.permission_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.permission_item_title);
			convertView.setTag(holder);
		} else {
			holder = (PermissionViewHolder) convertView.getTag();
		}
		holder.title.setText(permission.getPermissionName());
		holder.icon.setImageResource(permission.getResId());
		return convertView;
	}

	@Override
	protected View getItemView(Object object, View convertView) {
		return getPermissionItemView((PermissionItem) object, convertView);
	}

	@Override
	protected void loadData() {
		refreshList(false);

	}

	@Override
	protected void initData() {
		super.initData();
		// With no package name, all three fields come straight from serialized extras and stay
		// null when an extra is absent. permission is set only on this path, so only here does
		// buildItems move a selected permission to the top.
		if (!getIntent().hasExtra("package_name")) {
			if (getIntent().hasExtra("app_permissions"))
				permissionIds = (ArrayList) getIntent().getSerializableExtra(
						"app_permissions");
			if (getIntent().hasExtra("app_info"))
				appInfo = (AppInfoPerm) getIntent().getSerializableExtra(
						"app_info");
			if (getIntent().hasExtra("permission"))
				permission = (PermissionItem) getIntent().getSerializableExtra(
						"permission");
		} else {
			String packageName = getIntent().getStringExtra("package_name");
			// Must run before loadAppInfo, which reads permissionIds.size() for the permission
			// count.
			permissionIds = loadPermissionIds(packageName);
			appInfo = loadAppInfo(packageName);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = new MyTitleView(this);
		titleView.setTitleText("软件行为详情");
		uninstallButton = (Button) findViewById(R.id.permission_detail_uninstall);
		reportButton = (Button) findViewById(R.id.permission_detail_report);
		iconView = (ImageView) findViewById(R.id.permission_pic);
		if (appInfo != null) {
			// The loader is opened for this one icon and closed straight after.
			AppInfoLoader loader = AppInfoLoader.createAppInfoLoader(
					AppPermissionInfoActivity.this);
			iconView.setImageDrawable(ActivityLauncher.decorateIcon(
					loader.LoadIcon(appInfo.getPackageName(), true), 1));
			loader.close();
		}
		nameView = (MyBoldText) findViewById(R.id.permission_app_name);
		if (appInfo != null && !TextUtils.isEmpty(appInfo.getName())) {
			nameView.setText(appInfo.getName());
		}
		permissionCountView = (TextView) findViewById(R.id.permission_count);
		// Falls back to a count of 0 when there is no app info or its count is not positive.
		if (appInfo != null && appInfo.getPermissionCount() > 0) {
			permissionCountView.setText(String.format(
					AppPermissionInfoActivity.this
							.getString(R.string.permission_details),
					appInfo.getPermissionCount()));
		} else {
			permissionCountView.setText(String.format(
					AppPermissionInfoActivity.this
							.getString(R.string.permission_details), 0));
		}
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		uninstallButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_permission_info;
	}

	@Override
	protected ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected List buildItems() {
		List items = new ArrayList();
		// A null or empty id list gives no items.
		if (permissionIds != null && permissionIds.size() > 0) {
			if (permission != null)
				moveSelectedPermissionToTop();
			for (int i = 0; i < permissionIds.size(); i++) {
				int id = (Integer) permissionIds.get(i);
				// Each id is used as a key into the shared icon and title tables, so every id must
				// have an entry in both.
				int resId = PermissionResources.iconResIds.get(id);
				String title = PermissionResources.titles.get(id);
				items.add(new PermissionItem(resId, title));
			}
		}
		return items;
	}

	@Override
	protected View getEmptyView() {
		return findViewById(android.R.id.empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.permission_detail_uninstall:
			uninstallApp();
			break;
		case R.id.permission_detail_report:
			openReport();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPackageExists();
	}

}
