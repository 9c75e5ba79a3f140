/*
 * Shows the current white list, with a remove button on each row and a confirm button handled by
 * WhiteListConfirmListener. Each onResume starts a thread running WhiteListLoadRunnable.
 * loadWhiteList reads the manager's items, seeds them once from installed apps, and posts the
 * finished list back through the handler. loadInstalledApps fills allApps with non-system apps
 * that are neither in the database map nor in the manager. whiteItems, allApps and the handler are
 * shared with outside code through the static accessors.
 */
package com.belvatro.safe.memoryaccelerate.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.widget.LoadingDotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppFilter;
import unnamed.AppPrefs;
import unnamed.IconCacheKeyBuilder;
import unnamed.ListHelper;
import unnamed.ToastUtil;
import unnamed.WhiteItem;
import unnamed.WhiteListBackListener;
import unnamed.WhiteListConfirmListener;
import unnamed.WhiteListDb;
import unnamed.WhiteListHandler;
import unnamed.WhiteListLoadRunnable;
import unnamed.WhiteListManager;
import unnamed.WhiteListRemoveListener;
import unnamed.WhiteListViewHolder;

public class WhiteListActivity extends BaseNormalAdapterListActivity {

	private MyTitleView titleView;

	private LoadingDotView loading;

	private TextView emptyTxt;

	/**
	 * Replaced as a whole in loadWhiteList rather than changed in place; getItems hands it to the
	 * list.
	 */
	private ArrayList whiteItems;
	/**
	 * Its getAll map is checked by package-name key, both when seeding and when building allApps.
	 */
	private WhiteListDb whiteListDb;
	/**
	 * Attached and loaded in onCreate, before the first onResume starts loading. The seeding
	 * relies on its protected and recommended checks.
	 */
	private AppFilter appFilter;

	private View footerView;
	private Button confirm;

	private View loadingHint;
	private TextView textHint;

	/**
	 * The same instance is cleared and refilled, so a reference taken through getAllApps sees each
	 * refill.
	 */
	private ArrayList allApps = new ArrayList();
	private Handler handler = new WhiteListHandler(this);

	@Override
	protected View getItemView(Object item, View view,int position) {

		return bindItem((WhiteItem) item, view, position);
	}

	protected View bindItem(WhiteItem item, View view, int position) {
		WhiteListViewHolder holder;
		if (view == null) {
			holder = new WhiteListViewHolder(null);
			view = getLayoutInflater().inflate(R.layout.whitelist_item, null);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_click_id);
			holder.titleText = (TextView) view.findViewById(R.id.item_title);
			holder.titleText.setMaxWidth(ToastUtil.dipToPx(this, 130.0F));
			holder.removeButton = (Button) view.findViewById(R.id.item_remove_button);
			holder.iconView = (ImageView) view.findViewById(R.id.item_img);
			view.setTag(holder);
		} else {
			holder = (WhiteListViewHolder) view.getTag();
		}
		// Bounds are checked against whiteItems, the list getItems returns.
		if (position < 0 || position >= whiteItems.size()) {
			return view;
		}
		WhiteItem whiteItem = (WhiteItem) whiteItems.get(position);
		holder.titleText.setText(whiteItem.getLabel());
		String key = IconCacheKeyBuilder.build(WhiteListActivity.class.getSimpleName(), 3,
				whiteItem.getPackageName());
		imageFetcher.loadImage(key, holder.iconView);
		// Each bind gives the remove button the WhiteItem now at this position.
		holder.removeButton.setOnClickListener(new WhiteListRemoveListener(this, whiteItem));
		return view;
	}

	/**
	 * whiteItems is replaced by the manager's list, on the UI thread, which the list reads. The
	 * one-time seeding adds non-system apps that are protected, recommended or present in the
	 * database map. The own package is excluded only for the map check.
	 */
	public void loadWhiteList(Context context) {
		// Seeded apps go both into items, for this display, and into the manager through add.
		final ArrayList items =  WhiteListManager.getInstance(context).getAll(); 
		// The flag is set after the loop even if an exception stopped it part way, so seeding is
		// not tried again.
		if (!AppPrefs.isWhiteListInitialized(context)) {
			HashMap hashmap = whiteListDb.getAll();
			try {
				List installedApps = AppInfoManager.getAppInfoManager(this).getInstalledApps();
				AppInfo appinfo;

				for (final Iterator iterator = installedApps.iterator(); iterator.hasNext(); ) {
					appinfo = (AppInfo) iterator.next();
					// System apps are skipped before both checks.
					if(appinfo.isSystem)continue;
					// Because of the else-if, an app that is protected and also in the map is
					// added once, through this branch.
					if (appFilter.isProtectedApp(appinfo.pname) || appFilter.isRecommendedApp(appinfo.pname)) {
						WhiteItem whiteItem = new WhiteItem(appinfo.loadLabel(null),
								appinfo.pname, 0);
						items.add(whiteItem);
						WhiteListManager.getInstance(this).add(whiteItem);
					}
					else if (hashmap != null && !appinfo.pname.equals("com.belvatro.safe")
							&& hashmap.containsKey(appinfo.pname)) {

						WhiteItem item = new WhiteItem(appinfo.loadLabel(null), appinfo.pname, 0);
						items.add(item );
						WhiteListManager.getInstance(this).add(item);
					}

				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
			AppPrefs.setWhiteListInitialized(context, true);
		}
		// Only the reference swap is posted; items is fully built on the calling thread first.
		handler.post(new Runnable() {
			public void run() {
				whiteItems = items;
			}
		});
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.whitelist;
	}

	@Override
	protected List getItems() {
		return whiteItems;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The list reads this until loading replaces it, so it must exist before onResume().
		whiteItems = new ArrayList();
		whiteListDb = WhiteListDb.getInstance(this);
		appFilter = new AppFilter(this);
		// attach and load run before any loading can start, since loading begins only in onResume.
		appFilter.attach(this);
		appFilter.load();
	}

	@Override
	public void initViews() {
		titleView = (MyTitleView) findViewById(R.id.optimize_myTitleView_appool);
		titleView.setHighlighted(new WhiteListBackListener(this), false);
		titleView.setTitleResource(R.string.white_list_set);
		loading = (LoadingDotView) findViewById(R.id.loading_dot);
		emptyTxt = (TextView) findViewById(android.R.id.empty);
		emptyTxt.setText(getString(R.string.no_white_app));

		super.initViews();

		footerView = (LinearLayout) findViewById(R.id.Button_Layout);
		footerView.setVisibility(View.VISIBLE);
		confirm = (Button) findViewById(R.id.Enter_Button);

		((Button) findViewById(R.id.Finish_Button)).setVisibility(View.GONE);
		
		confirm.setClickable(true);
		confirm.setText(getString(R.string.accerlate_add_white_list));
		confirm.setOnClickListener(new WhiteListConfirmListener(this));

		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(null);

		// The hint view may be absent. textHint then stays null, and startLoading checks for that.
		loadingHint = findViewById(R.id.white_list_hint);
		if (loadingHint != null) {
			loadingHint.setVisibility(View.GONE);
			textHint = (TextView) loadingHint.findViewById(R.id.test_empty_txt);
		}
		initImageFetcher(WhiteListActivity.class.getSimpleName(), R.drawable.optimize_app_default);
		loading.setLoading(View.GONE);
	}
	
	/**
	 * Called from every onResume, so each resume starts another loading thread.
	 */
	public void startLoading() {
		if (textHint != null) {
			textHint.setVisibility(View.VISIBLE);
			textHint.setText(R.string.please_wait);
		}
		new Thread(new WhiteListLoadRunnable(this)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also drops a queued whiteItems swap that has not run yet.
		handler.removeCallbacksAndMessages(null);
		recycleResources();
	}

	@Override
	protected void onResume() {

		super.onResume();
		imageFetcher.setPauseWork(false);
		startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageFetcher.setPauseWork(true);
		imageFetcher.flushCache();
	}

	/**
	 * Both this and listAdapterOf return the same getListHelper result.
	 */
	public static ListHelper adapterOf(WhiteListActivity whiteListActivity) {
		
		return whiteListActivity.getListHelper();
	}
	
	public static ListHelper listAdapterOf(WhiteListActivity whiteListActivity) {
		return whiteListActivity.getListHelper();
	}

	public static void refreshApps(WhiteListActivity whiteListActivity) {
		whiteListActivity.loadInstalledApps();

	}

	/**
	 * Keeps apps that are not system, not the own package, not in the database map and not in the
	 * manager, and unchecks each one. Example: five installed apps, one system, one the own
	 * package and one already in the manager, leave two unchecked apps in allApps.
	 */
	private void loadInstalledApps() {
		try {

			WhiteListManager whiteListManager = WhiteListManager.getInstance(this);

			HashMap hashMap = WhiteListDb.getInstance(this).getAll();

			List installedApps = AppInfoManager.getAppInfoManager(this).getInstalledApps();
			// Cleared only after the database and installed-app queries return, so if either
			// throws, allApps keeps its earlier contents.
			allApps.clear();
			for (final Iterator iterator = installedApps.iterator(); iterator.hasNext();) {
				AppInfo appinfo = (AppInfo) iterator.next();
				if(appinfo.isSystem) continue;
				if (!appinfo.pname.equals("com.belvatro.safe")
						&& !hashMap.containsKey(appinfo.pname)&& !whiteListManager.contains(appinfo.pname)) {
					appinfo.setChecked(false);
					allApps.add(appinfo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These static methods expose private fields to code outside the class.
	 */
	public static ArrayList getAllApps(WhiteListActivity whiteListActivity) {
		
		return whiteListActivity.allApps;
	}

	public static Handler getHandler(WhiteListActivity whiteListActivity) {
		return whiteListActivity.handler;
	}

	public static WhiteListDb getWhiteListDb(WhiteListActivity whiteListActivity) {
		return whiteListActivity.whiteListDb;
	}

	public static ArrayList getWhiteItems(WhiteListActivity whiteListActivity) {
		return whiteListActivity.whiteItems;
	}

}
