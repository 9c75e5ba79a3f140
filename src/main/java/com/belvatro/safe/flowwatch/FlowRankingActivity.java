/*
 * Ranks apps by network traffic for the current month (sortMode 3) or day (sortMode 4), and opens
 * an app's details on tap. onCreate first shows any month rows cached in DataStore, then calls
 * loadData, which re-sorts the list for the current mode if it is already built and otherwise
 * starts FlowRankingLoadThread. buildItems subtracts each app's snapshot flow from its realtime
 * flow, keeps the nonzero ones, stores them as monthList or dayList, caches the month rows and
 * sends message 1 to uiHandler. doShowRanking copies the chosen list into listItems, ends loading
 * and refreshes the title and list. setSortMode switches the period or flips the order, then loads
 * again.
 */
package com.belvatro.safe.flowwatch;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.IconCacheKeyBuilder;
import unnamed.AppsNetMonitorDbUtils;
import unnamed.ToastUtil;
import unnamed.LoadingDialog;
import unnamed.ErrorLogger;
import unnamed.Logger;
import unnamed.DataStore;
import unnamed.AppFlowInfo;
import unnamed.FlowRankingHandler;
import unnamed.FlowRankingTitleListener;
import unnamed.FlowRankingSortListener;
import unnamed.FlowRankingLoadThread;
import unnamed.FlowRankingComparator;
import unnamed.SortByMonthListener;
import unnamed.SortByDayListener;
import unnamed.FlowRankingScrollListener;
import unnamed.FlowRankingViewHolder;

public class FlowRankingActivity extends BaseNormalAdapterListActivity
		implements View.OnClickListener {
	private static final String TAG = FlowRankingActivity.class.getSimpleName();

	private PackageManager packageManager;
	private ArrayList listItems; // 数据列表，其中的item保存了ListView中每个Item中需要显示的数据
	/**
	 * Maps a package name to the first AppFlowInfo built for it, so later builds reuse its label
	 * instead of loading it again.
	 */
	private HashMap itemsByPackage; // HashMap，用于记录已经加载的程序包
	/**
	 * Rebuilt from scratch by each buildItems call.
	 */
	private ArrayList results; // 从数据库读取的数据列表
	/**
	 * Null until the first build in month mode; once set, loadData re-sorts it instead of querying
	 * the database.
	 */
	private ArrayList monthList; // 当月排名
	/**
	 * Same role as monthList, for day mode.
	 */
	private ArrayList dayList; // 当日排名

	/**
	 * Set true in buildItems when any app has nonzero realtime flow and never set back to false;
	 * it decides whether the sort action shows.
	 */
	private boolean hasTraffic; // 标识是否有流量是统计的
	/**
	 * Reset to true when sortMode changes and flipped when the same mode is chosen again.
	 */
	private boolean ascending = true;

	private LoadingDialog dialog; // 加载进度条对话框
	private PopupWindow popupWindow; // 排序的浮动菜单
	private MyTitleView titleView; // 标题栏
	private TextView headerText;

	private int sortMode = 3; // 当前排序模式，3为当月排序，4为当日排序

	/**
	 * Keeps loadData from starting a second load thread; doShowRanking sets it back to false.
	 */
	private boolean loading = false; // 记录当前是否处于正在扫描的状态
	/**
	 * initData sets this to false, so onResume reloads whenever it runs after initData.
	 */
	private boolean firstLoad = true; // 用于区分第一次加载和之后的加载

	// 记录点击的item位置
	int selectedPosition = -1;

	private Handler uiHandler = new FlowRankingHandler(this);

	@Override
	protected void initData() {
		super.initData();
		packageManager = getPackageManager();
		listItems = new ArrayList();
		itemsByPackage = new HashMap();
		results = new ArrayList();

		firstLoad = false;
	}

	@Override
	protected void initViews() {

		super.initViews();
		initTitle();
		listView = (ListView) findViewById(R.id.lv_common);
		headerText = (TextView) findViewById(R.id.top_info);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_list_layout_withouttitle;
	}

	@Override
	protected View findListView() {
		return findViewById(R.id.lv_common);
	}

	@Override
	protected List getItems() {
		return listItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initListeners();

		// Cached month rows are shown at once; reloadData shows the loading dialog only when
		// nothing was cached.
		boolean hasCache = loadCachedData();
		if (hasCache) {
			// Cached rows are sorted with the current mode and direction before the first refresh.
			sortList(listItems);
			getListHelper().refresh();
		}
		reloadData(!hasCache);
	}

	@Override
	protected void onResume() {
		super.onResume();

		iconLoader.setPaused(false);

		if (!firstLoad) {
			// Runs without a dialog; if the list for the current mode is already built, this only
			// re-sorts it.
			loadData(false);
			updateTitleState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops pending icon work while the screen is not visible; onResume unpauses the loader.
		iconLoader.setPreload(false);
		iconLoader.setPaused(true);
		iconLoader.clearTasks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	// accessors used by the listener, handler and comparator classes

	public static boolean isAscending(FlowRankingActivity activity) {
		return activity.ascending;
	}

	public static PopupWindow getPopupWindow(FlowRankingActivity activity) {
		return activity.popupWindow;
	}

	/** The ranking of the chosen period is ready: it shows, and loading ends. */
	public static void doShowRanking(FlowRankingActivity activity) {
		// A null list, meaning that period has not been built yet, leaves the screen with no rows.
		ArrayList ranked = activity.sortMode == 3 ? activity.monthList : activity.dayList;
		activity.listItems.clear();
		if (ranked != null) {
			activity.listItems.addAll(ranked);
		}
		activity.loading = false;
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// The header text follows the current period.
		activity.headerText.setText(activity.sortMode == 3 ? "\u672c\u6708\u8f6f\u4ef6\u6d41\u91cf\u6392\u884c" : "\u4eca\u65e5\u8f6f\u4ef6\u6d41\u91cf\u6392\u884c");
		activity.updateTitleState();
	}

	/**
	 * 从缓存中加载数据
	 * 
	 * @return 缓存中是否存在数据
	 */
	public boolean loadCachedData() {
		// Reads the list that buildItems stores under key 12 in month mode.
		if (DataStore.contains(12)) {
			List cached = (List) DataStore.get(12);
			if (cached != null && cached.size() > 0) {
				// Creates listItems if this runs before initData has made it.
				if (listItems == null) {
					listItems = new ArrayList();
				}
				listItems.addAll(cached);
				return true;
			}
		}
		return false;
	}

	private void reloadData(boolean loadDialog) {
		loadData(loadDialog);
	}

	@Override
	protected View getItemView(Object data, View convertView, int position) {
		return bindView((AppFlowInfo) data, convertView, position);
	}

	protected View bindView(AppFlowInfo data, View convertView, int position) {

		FlowRankingViewHolder holder;

		// 如果convertView为空，就通过infater获得该项目的布局，并设置ViewHolder
		if (convertView == null) {
			holder = new FlowRankingViewHolder(this, null);
			convertView = getLayoutInflater().inflate(R.layout.up_item, null);
			holder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_up_item);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.virusIcon = (ImageView) convertView
					.findViewById(R.id.item_virus_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.item_name);
			holder.versionText = (TextView) convertView.findViewById(R.id.tv_version);
			holder.flowText = (TextView) convertView.findViewById(R.id.tv_item_flow);

			convertView.setTag(holder);

			convertView.setOnClickListener(this);
		} else {
			// 如果convertView非空，就从中获得tag
			holder = (FlowRankingViewHolder) convertView.getTag();
		}

		// 给tag中的控件以最新获得的数据
		holder.rowLayout.setTag(position);
		// The tag and listener are set on every bind, so a recycled row reports its current
		// position to onClick.
		holder.rowLayout.setOnClickListener(this);

		holder.appIcon.setTag(position);
		// Icons are keyed by package name, so rows for the same app share one cache entry.
		iconLoader.loadIcon(IconCacheKeyBuilder.build(FlowRankingActivity.class.getSimpleName(), 3, data.getPackageName()), holder.appIcon);

		holder.appName.setText(data.getLabel());

		holder.versionText.setText(data.getVersionText());
		holder.flowText.setText(data.getFlowText());

		// 标注病毒应用
		if (data.isTrojan()) {
			// Apps reported as trojans get a warning icon and a red name; other apps get the
			// default color and no icon, which also resets recycled rows.
			holder.virusIcon.setVisibility(View.VISIBLE);
			holder.virusIcon.setImageResource(R.drawable.virus);
			holder.appName.setTextColor(Color.parseColor("#d52300"));
		} else {
			holder.virusIcon.setVisibility(View.GONE);
			holder.appName.setTextColor(Color.parseColor("#3c3c3c"));
		}
		return convertView;
	}

	/**
	 * 设置用于排序的参数
	 * 
	 * @param newMode
	 */
	public void setSortMode(int newMode) {

		// Example: in month mode ascending, choosing month again gives descending; choosing day
		// then switches to day ascending.
		if (sortMode != newMode) {
			sortMode = newMode;
			ascending = true;
		} else {
			ascending = !ascending;
		}
		// The dialog only appears if loadData has to go to the database.
		loadData(true);
	}

	public void updateTitleState() {
		// Action 1 is the sort icon added in initTitle.
		titleView.setActionVisibility(
				1,
				hasTraffic ? View.VISIBLE : View.GONE);
		getListHelper().refresh();
	}

	/**
	 * 在MyTitleView中设置需要的内容
	 */
	private void initTitle() {
		titleView = (MyTitleView) findViewById(R.id.tv_title);
		titleView.setTitleResource(R.string.flow_rank);
		titleView.setBackClickListener(new FlowRankingTitleListener(this));
		titleView.addDefaultActionIcon(1,
				R.drawable.title_sort, new FlowRankingSortListener(this));
	}

	private void initListeners() {

		setDefaultIcon(FlowRankingActivity.class.getSimpleName(), R.drawable.green_apps_default_icon);

		listView.setOnScrollListener(new FlowRankingScrollListener(this));
	}

	/*
	 * 利用popupwindow显示排序选项
	 */
	public void showPopup(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupview = (ViewGroup) layoutInflater.inflate(
				R.layout.popup_layout, null, true);
		popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the focusable popup close on an outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Offsets the popup 10dp left and 6dp up from the anchor, converted to pixels.
		popupWindow.showAsDropDown(v, ToastUtil.dpToPx(this, -10.0F),
				ToastUtil.dpToPx(this, -6.0F));
		popupWindow.update();
		// Each call creates a new popup and replaces the popupWindow field that onDestroy
		// dismisses.
		bindPopupListeners(popupview);
	}

	/*
	 * 为排序选项绑定监听器
	 */
	public void bindPopupListeners(ViewGroup popupview) {

		LinearLayout sortByMonth = (LinearLayout) popupview
				.findViewById(R.id.sort_by_month);
		sortByMonth.setOnClickListener(new SortByMonthListener(this));

		LinearLayout sortByDay = (LinearLayout) popupview
				.findViewById(R.id.sort_by_day);
		sortByDay.setOnClickListener(new SortByDayListener(this));

	}

	/**
	 * 根据当前设置的sortMode和ascending参数给list排序
	 * 
	 * @param list
	 */
	public void sortList(ArrayList list) {

		Collections.sort(list, new FlowRankingComparator(this));
	}

	/**
	 * 从数据库读取数据
	 * 
	 * @param showDialog
	 */
	public void loadData(boolean showDialog) {

		// A list that is already built is re-sorted in place and announced with message 1, without
		// touching the database or the loading flag.
		if (sortMode == 3
				&& monthList != null) { // 如果当月排序状态下已经加载过数据了，就直接把这些数据排序
			sortList(monthList);
			uiHandler.sendEmptyMessage(1);
			return;
		} else if (sortMode == 4
				&& dayList != null) { // 如果当日排序状态下已经加载过数据了，就直接把这些数据排序
			sortList(dayList);
			uiHandler.sendEmptyMessage(1);
			return;
		}

		// A call made while a load is running does nothing; when shown, the dialog is reused
		// across loads.
		if (!loading) {
			loading = true;
			if (showDialog) {
				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.setCancelable(false);
				dialog.setLoadingText(getResources().getString(R.string.rank_loading));
				dialog.show();
			}
			FlowRankingLoadThread loadThread = new FlowRankingLoadThread(this);
			loadThread.start();
		}
	}

	/**
	 * 从数据库读取数据，计算各应用在统计周期内的流量
	 */
	public void buildItems() {

		// The sortMode in effect when this runs picks the snapshot table and the list that
		// receives the results.
		results.clear();

		AppsNetMonitorDbUtils dbUtils = AppsNetMonitorDbUtils
				.getInstance(this);
		// 查询RTH 统计表
		HashMap realtimeInfos = new HashMap();
		dbUtils.queryRealtimeInfos(realtimeInfos, this);
		// 查询snapshot 统计表
		HashMap snapshotInfos = new HashMap();

		// Month mode compares against the month snapshot table and day mode against the day table;
		// any other mode leaves snapshotInfos empty.
		if (sortMode == 3) { // 当月快照
			dbUtils.querySnapshotInfos(snapshotInfos, this,
					"apps_net_snapshot_month");
			// loadData only gets this far when the list for the current mode is null; that list is
			// created and filled below once the results are complete.
		} else if (sortMode == 4) { // 当日快照
			dbUtils.querySnapshotInfos(snapshotInfos, this,
					"apps_net_snapshot_day");
		}

		for (Map.Entry entry : (Set<Map.Entry>) realtimeInfos.entrySet()) {

			AppFlowInfo info = (AppFlowInfo) entry.getValue();
			AppInfo app = null;
			try {
				if (info != null)
					app = AppInfoManager.getAppInfoManager(this).getAppInfo(
							info.getPackageName());
				// Packages with no AppInfo are skipped.
				if (app == null) {
					continue;
				}
				if (info != null && info.getPackageName() != null
						&& !info.getPackageName().equals("")) {
					// Apps with zero realtime flow are dropped before any subtraction.
					if (info.getFlow() != 0) { // rth为0的应用不统计

						hasTraffic = true;
						// 用rth减去快照流量，得到统计周期内使用的流量
						AppFlowInfo snapShot = (AppFlowInfo) snapshotInfos.get(app.pname);
						if (snapShot != null) {
							// Period usage is realtime minus snapshot: a realtime total of 500 and
							// a month snapshot of 300 give 200 used this month. With no snapshot,
							// the whole realtime total counts.
							info.setFlow(info.getFlow() - snapShot.getFlow());
						}

						// 加载app的名称
						AppFlowInfo monitorInfo = (AppFlowInfo) itemsByPackage.get(app.pname);
						if (monitorInfo != null) {
							info.setLabel(monitorInfo.getLabel());
						} else {
							info.setLabel(app.loadLabel(null));
							itemsByPackage.put(app.pname, info);
						}

						// 判断是否是系统应用
						if ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
							// The FLAG_SYSTEM bit decides system status; for such apps onClick
							// shows a toast instead of opening details.
							info.setSystemApp(true);
						} else {
							info.setSystemApp(false);
						}

						// 加载app的版本号
						info.setVersionText(getString(R.string.version) + getVersionName(app.pname));

						// 设置流量文本
						info.setFlowText(ToastUtil.formatFlow(info.getFlow()));

						// 设置是否是病毒应用
						boolean isTrojan = TrojansCenter.getInstance(this).isTrojan(
								app.pname);
						info.setTrojan(isTrojan);
						// A snapshot equal to the realtime total leaves zero, and such apps are
						// not listed.
						if (info.getFlow() != 0) {
							results.add(info);
						}
					}
					continue;
				}

			} catch (Exception e) {
				// A failure on one entry is printed, and the loop moves on to the next entry.
				e.printStackTrace();
			}
		}

		AppsNetMonitorDbUtils.release();

		// Sorted once here; the period list and the cache below get copies, so clearing results on
		// the next build leaves them intact.
		sortList(results);

		if (sortMode == 3) { // 只缓存当月数据
			ArrayList filled = new ArrayList();
			filled.addAll(results);
			monthList = filled;

			// The month rows replace the contents of the list under key 12, reusing that list
			// object when it exists.
			if (DataStore.contains(12)) {
				List cached = (List) DataStore.get(12);
				if (cached != null) {
					cached.clear();
					cached.addAll(results);
				} else {
					cached = new ArrayList();
					cached.addAll(results);
					DataStore.put(12, cached);
				}
			} else {
				List cached = new ArrayList();
				cached.addAll(results);
				DataStore.put(12, cached);
			}
		} else if (sortMode == 4) {
			ArrayList filled = new ArrayList();
			filled.addAll(results);
			dayList = filled;
		}

		// Sent in every mode once the period list is stored.
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Returns null for an empty package name or a failed lookup.
	 */
	private CharSequence getVersionName(String packageName) {
		CharSequence version = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
				version = pi.versionName;
			} catch (Exception e) {
				ErrorLogger.report(e);
				Logger.error(TAG, e.getMessage(), e);
			}
		}
		return version;
	}

	/**
	 * 打开应用详情
	 */
	@Override
	public void onClick(View v) {

		// The tag is the position that bindView set on the row.
		Integer pos = (Integer) v.getTag();
		AppFlowInfo app = (AppFlowInfo) listItems.get(pos);

		if (app.isSystemApp()) { // 系统应用，给出提示
			ToastUtil.showToast(getApplicationContext(), R.string.sytem_not_reset);
		} else {
			// Remembered only for non-system apps, which open the details screen.
			selectedPosition = pos;

			Intent intent = new Intent();

			intent.setClass(this, SoftwareInfoActivity.class);
			intent.putExtra("pname", app.getPackageName());
			intent.putExtra("going", "remark");

			startActivity(intent);

			// Records a source value in SafeApplication.statParams after the details screen is
			// started.
			SafeApplication.statParams.put("sourse", "11");
		}
	}
}
