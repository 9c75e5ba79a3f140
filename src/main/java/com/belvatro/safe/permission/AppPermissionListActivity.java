/*
 * Lists installed non-system apps that request privacy-sensitive permissions: either the apps
 * matching one chosen permission category, or all such apps with how many categories each one
 * uses. initVariables takes the package list, the chosen PermissionItem, the mode flag and a
 * package-to-id map from the launching intent. loadItems then either reuses rows cached in
 * PermissionCacheManager or scans installed packages. A scan sorts each package's requested
 * permissions into category ids 0–7 in the static packagePermissionIds map and builds sorted
 * AppInfoPerm rows. Tapping a row opens SoftwareInfoActivity. On resume, that app is dropped from
 * the list if it is no longer installed, and a refresh broadcast is sent.
 */
package com.belvatro.safe.permission;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.CodeActions;
import unnamed.IconCacheKeyBuilder;
import unnamed.Logger;
import unnamed.PackagePermissionReader;
import unnamed.PermissionCacheManager;
import unnamed.PermissionItemViewHolder;
import unnamed.PermissionListScrollListener;
import unnamed.PermissionListTitleListener;

public class AppPermissionListActivity extends BasePermissionListActivity implements
		OnItemClickListener {

	private static final String TAG = AppPermissionListActivity.class
			.getSimpleName();
	/**
	 * Set only by removeUninstalledApp to the package of the tapped app once it no longer
	 * resolves; being static, the value is shared by every instance in the process.
	 */
	public static String lastRemovedPackage;
	private MyTitleView titleView;
	private AppInfoPerm selectedApp;
	private PermissionItem permissionItem;
	/**
	 * Packages shown in single-category mode, taken from the "permission_apps" extra or filled by
	 * a scan; removeUninstalledApp also shrinks it.
	 */
	private ArrayList packageNames;
	private boolean showAllPermissionApps = false;
	private TextView countView;
	/**
	 * Maps a package name to an ArrayList of distinct category ids (0–7); its list size is the
	 * count shown per row. It is static, so a filled map stays for later instances, and the
	 * "all_permission_apps" extra replaces it outright.
	 */
	private static HashMap packagePermissionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListeners();
	}

	/**
	 * Creates the map lazily and appends the id to the package's list at most once; the list is
	 * stored under pname.toString(), so keys are always String.
	 */
	private void addPermissionId(CharSequence pname, int permissionId) {
		if (packagePermissionIds == null) {
			packagePermissionIds = new HashMap();
		}
		ArrayList permissionIds = (ArrayList) packagePermissionIds.get(pname);
		if (permissionIds == null) {
			permissionIds = new ArrayList();
		}
		// The int is boxed to Integer for contains, so a repeat id is skipped and the list length
		// equals the number of distinct categories.
		if (!permissionIds.contains(permissionId)) {
			permissionIds.add(permissionId);
		}
		packagePermissionIds.put(pname.toString(), permissionIds);
	}

	/**
	 * An exception is logged and not rethrown, so the caller gets whatever rows were added before
	 * the failure, possibly none.
	 */
	@Override
	protected List loadItems() {
		ArrayList data = new ArrayList();
		try {
			if (showAllPermissionApps) {
				loadAllPermissionApps(data);
			} else {
				loadSinglePermissionApps(data);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return data;
	}

	private void loadSinglePermissionApps(ArrayList data) {
		if (packageNames != null && packageNames.size() > 0) {
			List appPerms = PermissionCacheManager.getInstance().getPermissionApps(
					permissionItem.getPermissionId());
			// The cache counts as valid only when its size equals packageNames; for example, 5
			// cached rows against 6 names forces a rebuild.
			if (appPerms != null && appPerms.size() == packageNames.size()) {
				Logger.debug("speed", "single cache hit");
				data.addAll(appPerms);
			} else {
				Logger.debug("speed", "addSinglePermissionApp s");
				collectInstalledApps(data);
				Logger.debug("speed", "addSinglePermissionApp e");
			}
		} else {
			// With no package list supplied, installed packages are scanned and those matching the
			// chosen category are kept.
			if (packageNames == null) {
				packageNames = new ArrayList();
			}
			List infos = getPackageManager().getInstalledPackages(0);
			for (Iterator it = infos.iterator(); it.hasNext();) {
				PackageInfo packageInfo = (PackageInfo) it.next();
				String pname = packageInfo.packageName;

				// 过滤系统应用
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				if (CodeActions.isExcludedPackage(pname)) {
					continue;
				}

				if (hasPermissionPackage(pname)) {
					packageNames.add(pname);
				}
			}
			// Category ids are computed only when none came from the intent or an earlier scan, so
			// rows can still show counts.
			if (packagePermissionIds == null || packagePermissionIds.size() == 0) {
				classifyPendingPackages();
			}
			collectInstalledApps(data);
		}
	}

	/**
	 * Reads the package's requested permissions and returns true on the first one that fits. With
	 * a PermissionItem, its display name picks which permission names or groups fit, and a name
	 * outside the eight listed ones matches nothing. Without one, any permission tracked by the
	 * eight categories fits. No readable permissions means false.
	 */
	private boolean hasPermissionPackage(String packageName) {
		ArrayList requestPermissions = PackagePermissionReader.readPermissions(
				this, packageName);
		if (requestPermissions == null || requestPermissions.size() == 0) {
			return false;
		}
		if (permissionItem != null) {
			for (int i = 0; i < requestPermissions.size(); i++) {
				PermissionInfo info = (PermissionInfo) requestPermissions
						.get(i);
				if ("拨打电话权限".equals(permissionItem.getPermissionName())) {
					if ("android.permission.CALL_PHONE".equals(info.name)) {
						return true;
					}
				} else if ("访问联系人权限".equals(permissionItem.getPermissionName())) {
					if ("android.permission.READ_CONTACTS".equals(info.name)
							|| "android.permission.WRITE_CONTACTS"
									.equals(info.name)) {
						return true;
					}
				} else if ("访问通话记录权限".equals(permissionItem
						.getPermissionName())) {
					if ("android.permission.READ_CONTACTS".equals(info.name)
							|| "android.permission.WRITE_CONTACTS"
									.equals(info.name)
							|| "android.permission.READ_CALL_LOG"
									.equals(info.name)
							|| "android.permission.WRITE_CALL_LOG"
									.equals(info.name)) {
						return true;
					}
				} else if ("发送短信权限".equals(permissionItem.getPermissionName())) {
					if ("android.permission.SEND_SMS".equals(info.name)) {
						return true;
					}
				} else if ("读取短信记录权限".equals(permissionItem
						.getPermissionName())) {
					// The messages group is matched minus SEND_SMS, which has its own category; id
					// 4 in classifyPackagePermissions is split the same way.
					if ("android.permission-group.MESSAGES".equals(info.group)
							&& (!"android.permission.SEND_SMS"
									.equals(info.name))) {
						return true;
					}
				} else if ("录音权限".equals(permissionItem.getPermissionName())) {
					if ("android.permission.RECORD_AUDIO".equals(info.name)) {
						return true;
					}
				} else if ("获取地理位置权限".equals(permissionItem
						.getPermissionName())) {
					if ("android.permission-group.LOCATION".equals(info.group)) {
						return true;
					}
				} else if ("读取设备信息权限".equals(permissionItem
						.getPermissionName())) {
					if ("android.permission.READ_PHONE_STATE"
							.equals(info.name)) {
						return true;
					}
				}
			}
		} else {
			for (int i = 0; i < requestPermissions.size(); i++) {
				PermissionInfo info = (PermissionInfo) requestPermissions
						.get(i);
				if ("android.permission.CALL_PHONE".equals(info.name)) {
					return true;
				} else if ("android.permission.READ_CONTACTS".equals(info.name)
						|| "android.permission.WRITE_CONTACTS".equals(info.name)) {
					return true;
				} else if ("android.permission.READ_CONTACTS".equals(info.name)
						|| "android.permission.WRITE_CONTACTS".equals(info.name)
						|| "android.permission.READ_CALL_LOG"
								.equals(info.name)
						|| "android.permission.WRITE_CALL_LOG"
								.equals(info.name)) {
					return true;
				} else if ("android.permission.SEND_SMS".equals(info.name)) {
					return true;
				} else if ("android.permission-group.MESSAGES".equals(info.group)
						&& (!"android.permission.SEND_SMS".equals(info.name))) {
					return true;
				} else if ("android.permission.RECORD_AUDIO".equals(info.name)) {
					return true;
				} else if ("android.permission-group.LOCATION"
						.equals(info.group)) {
					return true;
				} else if ("android.permission.READ_PHONE_STATE"
						.equals(info.name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Indexes non-system installed apps by package, then walks packageNames so rows keep that
	 * order before sorting; names absent from the index (uninstalled or system) are skipped. The
	 * count is set only when the map holds the package. The sorted result is cached under the
	 * chosen permission id, so permissionItem must be non-null here.
	 */
	private void collectInstalledApps(ArrayList data) {
		List<AppInfo> infos = AppInfoManager.getAppInfoManager(this)
				.getInstalledApps();
		HashMap appsByPackage = new HashMap();
		for (AppInfo info : infos) {
			if (!info.isSystem) {
				appsByPackage.put(info.pname, info);
			}
		}
		for (CharSequence pname : (ArrayList<CharSequence>) packageNames) {
			AppInfo info = (AppInfo) appsByPackage.get(pname);
			if (info != null) {
				AppInfoPerm perm = new AppInfoPerm(info);
				if (packagePermissionIds != null && packagePermissionIds.size() > 0
						&& packagePermissionIds.get(pname) != null) {
					perm.setPermissionCount(((ArrayList) packagePermissionIds
						.get(pname)).size());
				}
				data.add(perm);
			}
		}
		Collections.sort(data);
		HashMap temp = new HashMap();
		temp.put(permissionItem.getPermissionId(), data);
		PermissionCacheManager.getInstance().putPermissionApps(
				permissionItem.getPermissionId(), data);
	}

	private void loadAllPermissionApps(ArrayList data) {
		if (packagePermissionIds != null && packagePermissionIds.size() > 0) {
			// Cached rows are reused only when their number equals the number of packages in the
			// id map.
			if (isAllAppsCached()) {
				data.addAll(PermissionCacheManager.getInstance().getAllApps());
			} else {
				buildCountedApps(data);
			}
		} else {
			// Without an id map, every non-system, non-excluded package that requests any tracked
			// permission is collected, then classified.
			if (packagePermissionIds == null) {
				packagePermissionIds = new HashMap();
			}
			if (packageNames == null) {
				packageNames = new ArrayList();
			}
			List infos = getPackageManager().getInstalledPackages(0);
			for (Iterator it = infos.iterator(); it.hasNext();) {
				PackageInfo packageInfo = (PackageInfo) it.next();
				String pname = packageInfo.packageName;
				// 过滤系统应用
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				if (CodeActions.isExcludedPackage(pname)) {
					continue;
				}
				if (hasPermissionPackage(pname)) {
					packageNames.add(pname);
				}
			}
			classifyPendingPackages();
			buildCountedApps(data);
		}
	}

	/**
	 * Builds one row per package key in the id map whose app is installed and not a system app;
	 * the count is that package's id-list size, so ids [1, 2, 6] show 3. A failure on one package
	 * is swallowed, so the others still get rows. Results are sorted and stored as the all-apps
	 * cache.
	 */
	private void buildCountedApps(ArrayList data) {
		List<AppInfo> infos = AppInfoManager.getAppInfoManager(this)
				.getInstalledApps();
		HashMap<String, AppInfo> appsByPackage = new HashMap<String, AppInfo>();
		for (AppInfo info : infos) {
			if (!info.isSystem) {
				appsByPackage.put(info.pname, info);
			}
		}
		for (String pname : (Set<String>)packagePermissionIds.keySet()) {
			try {
				AppInfo info = appsByPackage.get(pname);
				if (info != null) {
					AppInfoPerm perm = new AppInfoPerm(info);
					perm.setPermissionCount(((ArrayList) packagePermissionIds
							.get(pname)).size());
					data.add(perm);
				}
			} catch (Exception e) {
			}
		}
		Collections.sort(data);
		PermissionCacheManager.getInstance().putAllApps(data);
	}

	private void initListeners() {
		initIconLoader(AppPermissionListActivity.class.getSimpleName(),
				R.drawable.default_icon);
		listView.setOnScrollListener(new PermissionListScrollListener(this));
	}

	/**
	 * The tapped row is kept in selectedApp so onResume can check whether the user uninstalled it
	 * from the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedApp = (AppInfoPerm) adapter.getItems().get(
				position);
		Intent software_intent = new Intent(this, SoftwareInfoActivity.class);
		// The package's id list goes along only when a map exists; a package without an entry
		// passes a null extra.
		if (packagePermissionIds != null && packagePermissionIds.size() > 0) {
			software_intent.putExtra(
					"app_permissions",
					(Serializable) packagePermissionIds.get(((AppInfoPerm) adapter
							.getItems().get(position)).getPackageName())
			);
		}
		software_intent.putExtra("app_info", (Parcelable) adapter.getItems().get(
				position));
		software_intent.putExtra("going", "permisson");
		software_intent.putExtra("pname", ((AppInfoPerm) adapter.getItems().get(position))
				.getPackageName());

		SafeApplication.globalParams.put("sourse", "6");
		if (permissionItem != null) {
			software_intent.putExtra("permission", permissionItem);
		}
		startActivity(software_intent);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		listView.setOnItemClickListener(this);
	}

	/**
	 * Each extra is read only if present, so absent ones leave the defaults and any static map
	 * from an earlier instance in place.
	 */
	@Override
	protected void initVariables() {
		super.initVariables();
		Logger.debug("speed", "initVariables s");
		if (getIntent().hasExtra("permission_apps")) {
			packageNames = getIntent().getCharSequenceArrayListExtra(
					"permission_apps");
		}

		if (getIntent().hasExtra("permission")) {
			permissionItem = (PermissionItem) getIntent().getSerializableExtra(
					"permission");
		}
		if (getIntent().hasExtra("is_all_permission_apps")) {
			showAllPermissionApps = getIntent().getBooleanExtra(
					"is_all_permission_apps", false);
		}
		if (getIntent().hasExtra("all_permission_apps")) {
			packagePermissionIds = (HashMap) getIntent().getSerializableExtra(
					"all_permission_apps");
		}
		Logger.debug("speed", "initVariables e");
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.app_permission_list_activity;
	}

	@Override
	protected ListView findListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected View createItemView(Object item, View convertView) {
		return getItemView((AppInfoPerm) item, convertView);
	}

	/**
	 * Uses a view-holder pattern: a new row view is inflated with its child views kept in a tag,
	 * and a recycled view reuses that tag without another findViewById.
	 */
	protected View getItemView(AppInfoPerm item, View contentView) {
		PermissionItemViewHolder holder;
		if (contentView == null) {
			holder = new PermissionItemViewHolder();
			contentView = LayoutInflater.from(this).inflate(
					R.layout.permission_item_view, null);
			holder.nameView = (TextView) contentView.findViewById(R.id.title);
			holder.iconView = (ImageView) contentView.findViewById(R.id.icon);
			holder.countText = (TextView) contentView.findViewById(R.id.count);
			contentView.setTag(holder);
		} else {
			holder = (PermissionItemViewHolder) contentView.getTag();
		}
		imageLoader.loadIcon(IconCacheKeyBuilder.build(AppPermissionListActivity.class.getSimpleName(), 3, item.getPackageName()), holder.iconView);
		holder.nameView.setText(item.getName());
		holder.countText.setText(String.format(getString(R.string.permission_apps_count), item.getPermissionCount()));
		return contentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (MyTitleView) findViewById(R.id.mytitle);
		titleView.setBackClickListener(new PermissionListTitleListener(this));
		updateTitle();
		countView = (TextView) findViewById(R.id.app_count);
		updateCountText();
	}

	/**
	 * In all-apps mode the count is the number of packages in the id map; otherwise it is the size
	 * of packageNames with the category name. The single mode needs permissionItem to be non-null.
	 */
	private void updateCountText() {
		if (showAllPermissionApps) {
			if (packagePermissionIds != null) {
				countView.setText(String.format(
						getString(R.string.permission_all_apps_count),
						packagePermissionIds.size()));
			} else {
				countView.setText(String.format(
						getString(R.string.permission_all_apps_count), 0));
			}
		} else {
			if (packageNames != null) {
				countView.setText(String.format(
						getString(R.string.permission_holding_apps_count),
						packageNames.size(), permissionItem.getPermissionName()));
			} else {
				countView.setText(String.format(
						getString(R.string.permission_holding_apps_count), 0,
						permissionItem.getPermissionName()));
			}
		}
	}

	/**
	 * Drops the last two characters of the category name for the title; a six-character name keeps
	 * its first four.
	 */
	private void updateTitle() {
		if (showAllPermissionApps) {
			titleView.setTitle("隐私顾问");
		} else {
			titleView.setTitle(permissionItem.getPermissionName().substring(0,
					permissionItem.getPermissionName().length() - 2));
		}
	}

	@Override
	protected View findEmptyView() {
		return this.findViewById(android.R.id.empty);
	}

	/**
	 * An empty result closes the screen instead of showing an empty list.
	 */
	@Override
	protected void onItemsLoaded() {
		super.onItemsLoaded();
		if (adapter.getItems() != null && adapter.getItems().size() == 0) {
			finish();
		} else {
			updateCountText();
		}
	}

	/**
	 * Icon loading stops and queued requests are dropped while hidden; onResume lifts the pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.setAutoLoad(false);
		imageLoader.setPaused(true);
		imageLoader.clearQueue();
	}

	/**
	 * Refreshing is refused in single-category mode and left to the base class in all-apps mode.
	 */
	@Override
	protected boolean isRefreshAllowed() {
		if (!showAllPermissionApps) {
			return false;
		} else {
			return super.isRefreshAllowed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.setPaused(false);
		removeUninstalledApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	/**
	 * getApplicationInfo throws for a package that is gone; only then is the row removed from the
	 * adapter and from the map or list used by the current mode. The counts are updated and
	 * ACTION_REFRESH is broadcast. Its "package" data scheme lets the filter that
	 * AppPermissionsActivity registers match it.
	 */
	private void removeUninstalledApp() {
		if (selectedApp != null) {
			try {
				getPackageManager().getApplicationInfo(
						selectedApp.getPackageName(), 0);
			} catch (Exception e) {
				lastRemovedPackage = selectedApp.getPackageName();
				adapter.getItems().remove(selectedApp);
				if (showAllPermissionApps) {
					packagePermissionIds.remove(selectedApp.getPackageName());
				} else {
					packageNames.remove(selectedApp.getPackageName());
				}
				updateCountText();
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(
						"com.belvatro.safe.permission.ACTION_REFRESH");
				intent.setData(Uri.parse("package://test"));
				intent.putExtra("package_name",
						selectedApp.getPackageName());
				sendBroadcast(intent);
				selectedApp = null;
			}

			// Runs whenever a row had been tapped, even if that app is still installed, so
			// visibility always follows the adapter size.
			if (adapter.getItems().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Nothing is classified for a null or empty package list.
	 */
	private void classifyPendingPackages() {
		if (packageNames == null || packageNames.size() == 0) {
			return;
		}
		classifyPackagePermissions();
	}

	/**
	 * Gives each package's permissions category ids: CALL_PHONE 0, contacts 1 and 2, call log 2,
	 * SEND_SMS 3, other messages-group permissions 4, RECORD_AUDIO 5, location group 6,
	 * READ_PHONE_STATE 7. The done flags let each group be handled once per package; for example,
	 * READ_CONTACTS, then WRITE_CONTACTS, then READ_CALL_LOG yields just ids 1 and 2.
	 */
	private void classifyPackagePermissions() {
		for (CharSequence pname : (ArrayList<CharSequence>) packageNames) {
			List permissions = PackagePermissionReader
					.readPermissions(this, pname.toString());
			boolean contactDone = false;
			boolean callLogDone = false;
			boolean smsDone = false;
			boolean locationDone = false;
			for (int i = 0; i < permissions.size(); i++) {
				PermissionInfo info = (PermissionInfo) permissions.get(i);
				if ("android.permission.CALL_PHONE".equals(info.name)) {
					addPermissionId(pname, 0);
				} else if (("android.permission.READ_CONTACTS".equals(info.name)
						|| "android.permission.WRITE_CONTACTS".equals(info.name))
						&& !contactDone) {
					// contacts access also counts as call log access
					addPermissionId(pname, 1);
					addPermissionId(pname, 2);
					contactDone = true;
					callLogDone = true;
				} else if (("android.permission.READ_CALL_LOG".equals(info.name)
						|| "android.permission.WRITE_CALL_LOG".equals(info.name))
						&& !callLogDone) {
					addPermissionId(pname, 2);
					callLogDone = true;
				} else if ("android.permission.SEND_SMS".equals(info.name)) {
					addPermissionId(pname, 3);
				} else if ("android.permission-group.MESSAGES"
						.equals(info.group)
						&& (!"android.permission.SEND_SMS".equals(info.name))
						&& !smsDone) {
					addPermissionId(pname, 4);
					smsDone = true;
				} else if ("android.permission.RECORD_AUDIO".equals(info.name)) {
					addPermissionId(pname, 5);
				} else if ("android.permission-group.LOCATION"
						.equals(info.group) && !locationDone) {
					addPermissionId(pname, 6);
					locationDone = true;
				} else if ("android.permission.READ_PHONE_STATE"
						.equals(info.name)) {
					addPermissionId(pname, 7);
				}
			}
		}
	}

	/**
	 * Compares only sizes, so a cache with the same number of apps is reused even if its members
	 * differ.
	 */
	private boolean isAllAppsCached() {
		return PermissionCacheManager.getInstance().getAllApps() != null
				&& PermissionCacheManager.getInstance().getAllApps().size() == packagePermissionIds
						.size();
	}

}
