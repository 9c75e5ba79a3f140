/*
 * Runs a one-tap device health check. onCreate builds a list of check items, and the first
 * onResume starts a background scan. addItemView turns each check item into a row in one of four
 * sections: threats, garbage, privacy or completed. One integer score starts at 100; findings such
 * as each new trojan package (40 points) lower it, and fixes and cleanups raise it again. Helper
 * threads and listeners reach private state through the static accessors, and they send view
 * updates back through the handler as message codes such as 1 and 12.
 */
package com.belvatro.safe.heathcheck;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.receiver.CommonNotiReceiver;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.ui_rebuild.chart_bar.TyuScoreView;
import com.belvatro.sdks.AgjScanEngine;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import unnamed.CheckHandler;
import unnamed.ScanThread;
import unnamed.RescanThread;
import unnamed.FixThread;
import unnamed.TitleBackListener;
import unnamed.TitleMenuListener;
import unnamed.RescanClickListener;
import unnamed.ActionClickListener;
import unnamed.ItemClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;
import unnamed.CheckItem;
import unnamed.AdGarbageInfo;
import unnamed.GarbageEntry;
import unnamed.GarbageCleaner;
import unnamed.ActivityTracker;
import unnamed.VirusScanTask;
import unnamed.PreferenceStore;
import unnamed.NetworkUtil;
import unnamed.DeviceUtil;
import unnamed.DensityUtil;
import unnamed.AppCheckUtil;
import unnamed.ActivityRegistry;
import unnamed.Cleanable;
import unnamed.CustomDialog;
import unnamed.AlertBuilder;
import unnamed.LoadingDialog;
import unnamed.ErrorLogger;
import unnamed.FlagHelper;
import unnamed.DebugLog;
import unnamed.ConfigWriter;
import unnamed.ApiRequest;
import unnamed.HttpClientWrapper;
import unnamed.UpgradeParser;
import unnamed.AppStateStore;
import unnamed.AppInfo;
import unnamed.PrefsHelper;
import unnamed.CacheScanner;
import unnamed.StatUtil;
import unnamed.DataStore;

/**
 * The static methods that take the activity as their first argument let the handler, threads and
 * listeners constructed with this read, set or call its private members; the setters among them
 * return the value they stored.
 */
public class HeathCheckActivity extends AbstractActivity {

	// 标题栏
	private MyTitleView titleView;
	private Context context = null;

	/**
	 * 得分
	 */
	private TyuScoreView scoreView = null;
	private View clickedView = null;
	private ArrayList<AppInfo> scannedApps = null;
	/**
	 * The running health score is applied without bounds, so it can drop below 0 or rise above 100
	 * between steps; only updateScoreDisplay and writeScore clamp it.
	 */
	private int score = 100;
	private TextView scoreTitle, scoreSummary, threatCountText,
			garbageCountText, privacyCountText, completedCountText;
	/**
	 * Volatile because the scan loop in scanInstalledApps rereads it on every app while onResume
	 * and onDestroy set it; clearing it stops that loop before the next app.
	 */
	private volatile boolean isScanning = false;

	// 第几个item
	private int currentIndex = 0;

	private Button actionButton;
	private View scanningView, idleView;
	private ProgressBar progressBar;

	/**
	 * Progress text set by scanInstalledApps (a prefix plus the current app name) and exposed
	 * through getStatusText and setStatusText.
	 */
	private String statusText;

	// 病毒扫描
	private VirusScanTask virusScanner;
	// 木马列表
	private ArrayList<String> trojanPackages = new ArrayList<String>();

	/**
	 * Progress value written here and by the static setters; scanInstalledApps continues from
	 * whatever value it finds.
	 */
	private int scanProgress = 0;

	/**
	 * When true, writeScore stores -1 and a zero timestamp instead of the real score.
	 */
	private boolean resultSaved = false;
	/**
	 * checkItems holds every check in display order; the other four lists split the rows added by
	 * addItemView into sections and supply the section counts.
	 */
	private ArrayList<CheckItem> checkItems, threatItems, privacyItems,
			garbageItems, completedItems;

	/**
	 * Action icons of every non-completed row, disabled together by showScanningView and
	 * re-enabled by markFixed and refreshCounts.
	 */
	private ArrayList<ImageView> actionIcons;
	private ArrayList<View> actionViews;
	/**
	 * Row views per section, kept alongside the item lists; the size of threatViews decides
	 * whether a new threat row shows its divider.
	 */
	private ArrayList<View> garbageViews, threatViews, privacyViews,
			completedViews;

	private LinearLayout threatContainer, garbageContainer, privacyContainer,
			completedContainer;
	private View emptyView, rescanButton;

	/**
	 * Set true in onCreate so the first onResume starts a scan; onResume clears it, so later
	 * resumes start nothing unless setNeedsRefresh sets it again.
	 */
	private boolean needsRefresh;

	private ArrayList scanList;

	/**
	 * Objects queued for cleanup; cleanPending calls clean on each one and then empties the list.
	 */
	private List<Cleanable> cleanables = new ArrayList<Cleanable>();
	private Long lastScanTime = new Long(0);
	/**
	 * Counter read through getCompletedTasks, advanced by nextCompletedTask and overwritten by
	 * setCurrentItemScore.
	 */
	private int completedTasks = 0;

	// 进度框
	private LoadingDialog loadingDialog;
	// 当前运行的项目
	private CheckItem currentItem = null;
	/**
	 * The trojan check item; addTrojan and updateTrojanSummary dereference it, so setCurrentItem
	 * must assign it before either runs.
	 */
	private CheckItem trojanItem;

	/**
	 * When true at resume time, onResume sends message 12 to the handler instead of starting a new
	 * scan.
	 */
	private boolean isKilling = false;

	// 后台扫描线程Handler
	private Handler handler = new CheckHandler(this);

	// 缓存扫描时传递缓存列表用
	private ArrayList<GarbageEntry> garbageEntries;

	// 缓存清理时用的缓存扫描类
	private CacheScanner cacheScanner;

	/**
	 * 广告相关
	 */
	private HashMap<String, AdGarbageInfo> adGarbageMap;

	// 等待列表
	private List pendingList;

	/**
	 * Returns the garbage section's row list.
	 */
	public static ArrayList getThreatViews(HeathCheckActivity activity) {
		return activity.garbageViews;
	}

	/**
	 * Returns the threat section's row list.
	 */
	public static ArrayList getPrivacyViews(HeathCheckActivity activity) {
		return activity.threatViews;
	}

	public static LinearLayout getThreatContainer(HeathCheckActivity activity) {
		return activity.threatContainer;
	}

	public static View getRescanButton(HeathCheckActivity activity) {
		return activity.rescanButton;
	}

	public static ArrayList getPrivacyItems(HeathCheckActivity activity) {
		return activity.privacyItems;
	}

	public static LinearLayout getPrivacyContainer(HeathCheckActivity activity) {
		return activity.privacyContainer;
	}

	public static TextView getPrivacyCountText(HeathCheckActivity activity) {
		return activity.privacyCountText;
	}

	public static void showScanningState(HeathCheckActivity activity) {
		activity.showScanningView();
	}

	public static Handler getHandler(HeathCheckActivity activity) {
		return activity.handler;
	}

	public static ArrayList getTrojanPackages(HeathCheckActivity activity) {
		return activity.trojanPackages;
	}

	public static TextView getThreatCountText(HeathCheckActivity activity) {
		return activity.threatCountText;
	}

	public static void refreshBackgrounds(HeathCheckActivity activity) {
		activity.updateBackgrounds();
	}

	public static int getCurrentIndex(HeathCheckActivity activity) {
		return activity.currentIndex;
	}

	public static CacheScanner getCacheScanner(HeathCheckActivity activity) {
		return activity.cacheScanner;
	}

	public static HashMap getAdGarbageMap(HeathCheckActivity activity) {
		return activity.adGarbageMap;
	}

	public static List getPendingList(HeathCheckActivity activity) {
		return activity.pendingList;
	}

	public static Long getLastScanTime(HeathCheckActivity activity) {
		return activity.lastScanTime;
	}

	/**
	 * Post-increment: the first call returns 0 and leaves the field at 1.
	 */
	public static int nextCompletedTask(HeathCheckActivity activity) {
		return activity.completedTasks++;
	}

	public static List getCleanables(HeathCheckActivity activity) {
		return activity.cleanables;
	}

	public static int getCompletedTasks(HeathCheckActivity activity) {
		return activity.completedTasks;
	}

	public static ArrayList getScannedApps(HeathCheckActivity activity) {
		return activity.scannedApps;
	}

	public static boolean scanInstalledApps(HeathCheckActivity activity) {
		return activity.scanInstalledApps();
	}

	public static boolean isResultSaved(HeathCheckActivity activity) {
		return activity.resultSaved;
	}

	public static void refreshTrojanSummary(HeathCheckActivity activity) {
		activity.updateTrojanSummary();
	}

	public static int setCurrentIndex(HeathCheckActivity activity, int object) {
		activity.currentIndex = object;
		return object;
	}

	/**
	 * Inflates with no parent and attachToRoot false, so the caller must add the returned view to
	 * a container itself.
	 */
	private View inflateItemView(int object) {
		return ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate((int) object, null, false);
	}

	public static Long setLastScanTime(HeathCheckActivity activity,
			Long object) {
		activity.lastScanTime = object;
		return object;
	}

	public static String getStatusText(HeathCheckActivity activity) {
		return activity.statusText;
	}

	public static String setStatusText(HeathCheckActivity activity,
			String object) {
		activity.statusText = object;
		return object;
	}

	public static ArrayList setGarbageEntries(HeathCheckActivity activity,
			ArrayList object) {
		activity.garbageEntries = object;
		return object;
	}

	public static HashMap setAdGarbageMap(HeathCheckActivity activity,
			HashMap object) {
		activity.adGarbageMap = object;
		return object;
	}

	public static List setPendingList(HeathCheckActivity activity, List object) {
		activity.pendingList = object;
		return object;
	}

	public static CacheScanner setCacheScanner(HeathCheckActivity activity,
			CacheScanner object) {
		activity.cacheScanner = object;
		return object;
	}

	/**
	 * Both branches set the same background and text colour; only the button text changes,
	 * depending on whether any garbage or threat rows remain. The score bands are then tested from
	 * the top: 100 or more, 85 to 99, 61 to 84, and 60 or below, the last with its own colour. A
	 * score of 60 falls into the last band and 61 into the third. The raw score is used, so a
	 * score of 115 still takes the first band.
	 */
	private void refreshScoreView() {
		if (garbageItems.size() > 0 || threatItems.size() > 0) {
			actionButton.setBackgroundResource(2130837837);
			actionButton.setText(2131428690);
			actionButton.setTextColor(Color.parseColor("#3f730b"));
		} else {
			actionButton.setBackgroundResource(2130837837);
			actionButton.setTextColor(Color.parseColor("#3f730b"));
			actionButton.setText(2131427943);
		}

		String title = null;
		String summary = null;
		int colorId = 2131296276;
		if (score >= 100) {
			title = getString(R.string.clear_history);
			summary = getString(R.string.clean_now);
		} else if (score >= 85) {
			title = getString(2131427380);
			summary = getString(2131427381);
		} else if (score > 60) {
			title = getString(2131427378);
			summary = getString(2131427379);
		} else {
			colorId = 2131296258;
			title = getString(2131427376);
			summary = getString(2131427377);
		}
		this.scoreTitle.setText(title);
		this.scoreSummary.setText(summary);
		this.scoreTitle.setTextColor(getResources().getColor(colorId));
		this.scoreSummary.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * Each of the three preference checks pays its bonus only while its flag is unset and then
	 * sets the flag, so this adds at most 15 + 10 + 5 = 30. Once every flag is set it adds
	 * nothing, but it still rewrites the item's title and info.
	 */
	private void applyPrefsBonus(CheckItem status) {
		if (!PrefsHelper.isAdBlocked(context)) {
			score += 15;
			AppStateStore.enableAdBlock(context);
		}
		if (!PrefsHelper.isPinSet(context)) {
			score += 10;
			PrefsHelper.setPinSet(context, true);
		}
		if (!PrefsHelper.isPushed(context)) {
			score += 5;
			PrefsHelper.setPushed(context, true);
		}
		status.title = status.name;
		status.info = (String) getString(R.string.apk_deleted_many);

	}

	/**
	 * Moves a fixed garbage item to state 12. It leaves garbageItems and is appended to
	 * checkItems, then currentIndex is reset to 0 before addItemView builds a row. After the old
	 * row goes, dividers are recomputed, every action icon and row area is re-enabled and the idle
	 * view replaces the scanning view. The score is written before the item's penalty is zeroed.
	 */
	private void markFixed(CheckItem status, int position, String message) {
		garbageItems.remove(status);
		updateScoreDisplay();
		status.state = 12;
		checkItems.add(status);
		if (garbageItems.size() <= 0) {
			garbageContainer.setVisibility(View.GONE);
		} else {
			garbageCountText.setText(String.format(
					getString(2131427441),
					new Object[] { Integer.valueOf(garbageItems.size()) }));
		}
		currentIndex = 0;
		addItemView();
		// Guards removeViewAt against a position that is no longer a valid child index.
		if (position < garbageContainer.getChildCount()) {
			garbageContainer.removeViewAt(position);
		}
		updateItemDividers(garbageContainer);
		Iterator it = actionIcons.iterator();
		while (it.hasNext()) {
			ImageView icon = (ImageView) it.next();
			icon.setEnabled(true);
			icon.setImageResource(2130838325);
		}
		it = actionViews.iterator();
		while (it.hasNext()) {
			((View) it.next()).setEnabled(true);
		}
		scanningView.setVisibility(View.GONE);
		idleView.setVisibility(View.VISIBLE);
		writeScore();
		refreshScoreView();
		status.penalty = 0;
		DensityUtil.showMessage((Context) this, message);
	}

	/**
	 * A network type of -1 counts as offline and only shows a toast. Otherwise the item and the
	 * clicked view are kept where getCurrentItem and getClickedView can return them, a loading
	 * dialog is shown, and the fix runs on a FixThread.
	 */
	private void startFix(CheckItem status, View itemView) {
		if (NetworkUtil.getNetworkType(this) == -1) {
			DensityUtil.showToast(getApplicationContext().getApplicationContext(),
					2131428070);
		}
		else {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(this.getResources().getString(
					2131428694));
			loadingDialog.show();
			currentItem = status;
			clickedView = itemView;
			FixThread fixThread = new FixThread(this, status);
			fixThread.start();
		}
	}

	/**
	 * Child 0 is skipped. From child 1 on, every divider is shown except the last child's. With
	 * four children, children 1 and 2 show their dividers and child 3 hides its own; with one
	 * child or none, nothing changes.
	 */
	private void updateItemDividers(ViewGroup container) {
		if (container != null) {
			View divider;
			if (container.getChildCount() > 1) {
				for (int i = 1; i < container.getChildCount(); i++) {
					divider = container.getChildAt(i);
					if (divider != null) {
						divider = divider.findViewById(2131231734);
						if (i == container.getChildCount() - 1) {
							divider.setVisibility(View.GONE);
						} else {
							divider.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	public static void applyPrefsBonus(HeathCheckActivity activity,
			CheckItem object) {
		activity.applyPrefsBonus(object);
	}

	public static void markFixed(HeathCheckActivity activity, CheckItem object,
			int msg, String string) {
		activity.markFixed(object, msg, string);
	}

	public static void startFix(HeathCheckActivity activity, CheckItem object,
			View view) {
		activity.startFix(object, view);
	}

	public static void updateItemDividers(HeathCheckActivity activity,
			ViewGroup parent) {
		activity.updateItemDividers(parent);
	}

	/**
	 * Matches are collected first and removed after the loop, because removing from packages
	 * inside the for-each would throw ConcurrentModificationException. Each matched package is
	 * also marked as whitelisted in PreferenceStore. Each collected entry removes one occurrence,
	 * so a package listed twice is removed twice.
	 */
	private void removeWhitelisted(ArrayList<String> packages) {
		ArrayList<String> whitelistedPkgs = new ArrayList<String>();
		for (String pkg : packages) {
			if (AppCheckUtil.isWhitelisted(context, false, pkg, FlagHelper.getFlags(true))) {
				whitelistedPkgs.add(pkg);
				PreferenceStore.getInstance(this.getApplicationContext())
						.setWhitelisted(pkg, true);
			}
		}
		for (int i = 0; i < whitelistedPkgs.size(); i++) {
			packages.remove(whitelistedPkgs.get(i));
		}
		whitelistedPkgs.clear();
	}

	public static boolean setScanning(HeathCheckActivity activity, boolean object) {
		activity.isScanning = object;
		return object;
	}

	/**
	 * A linear search returns false for a package already recorded. A new package adds 40 to the
	 * trojan item's penalty, takes 40 off the score and posts message 1. Two distinct trojans take
	 * a score of 100 to 20; a third takes it to -20, which is shown as 0.
	 */
	private boolean addTrojan(String packageName) {
		int i = 0;
		while (i < trojanPackages.size() && !packageName.equals(trojanPackages.get(i))) {
			i++;
		}
		if (i >= trojanPackages.size()) {
			trojanPackages.add(packageName);
			trojanItem.penalty += 40;
			score -= 40;
			DebugLog.debug("cexo", "insertTrojan handler.sendEmptyMessage(12)");
			handler.sendEmptyMessage(1);
			return true;
		}
		return false;
	}

	public static int setScanProgress(HeathCheckActivity activity, int object) {
		activity.scanProgress = object;
		return object;
	}

	public static TextView getScoreSummary(HeathCheckActivity activity) {
		return activity.scoreSummary;
	}

	public static ArrayList setScannedApps(HeathCheckActivity activity,
			ArrayList object) {
		activity.scannedApps = object;
		return object;
	}

	public static boolean addTrojan(HeathCheckActivity activity, String object) {
		return activity.addTrojan(object);
	}

	public static void applyRecordBonus(HeathCheckActivity activity,
			CheckItem object) {
		activity.applyRecordBonus(object);
	}

	/**
	 * Stores the current time as the scan time, together with the scan engine's background library
	 * version cast to long.
	 */
	public void recordScanStats(Context ctx) {
		PrefsHelper.setScanTime(ctx, System.currentTimeMillis());
		PrefsHelper.setBgLibVersion(ctx, (long) AgjScanEngine
				.getBgLibVer());
	}

	public static boolean setKilling(HeathCheckActivity activity, boolean object) {
		activity.isKilling = object;
		return object;
	}

	/**
	 * Visibility 0 is View.VISIBLE. While a scan runs or the scanning view shows, no score is
	 * written; only a saved result is reset to -1 with a zero timestamp. Otherwise a saved result
	 * also writes -1, and an unsaved score is clamped first: -20 becomes 0 and 115 becomes 100.
	 */
	private void writeScore() {
		if (isScanning || scanningView.getVisibility() == 0) {
			DebugLog.debug("cexo", "mCanceled");
			if (resultSaved) {
				PrefsHelper.setHealthScore(context, -1);
				PrefsHelper.setScoreTimestamp(context, 0L);
			}
		} else {
			DebugLog.debug("cexo", "writeScore start:");
			int scoreToWrite = score;
			if (resultSaved) {
				scoreToWrite = -1;
				PrefsHelper.setScoreTimestamp(context, 0L);
			} else {
				if (score < 0) {
					scoreToWrite = 0;
				} else if (score > 100) {
					scoreToWrite = 100;
				}
			}
			PrefsHelper.setHealthScore(context, scoreToWrite);
		}
	}

	/**
	 * Adds 5 only once, guarded by a persisted flag; the title and info are rewritten on every
	 * call.
	 */
	private void applySettingBonus(CheckItem status) {
		if (!PrefsHelper.isSettingBonusApplied(context)) {
			score += 5;
			PrefsHelper.setSettingBonusApplied(context, true);
		}
		status.title = status.name;
		status.info = getString(R.string.apk_deleted_many);
	}

	public static int getScanProgress(HeathCheckActivity activity) {
		return activity.scanProgress;
	}

	public static int addScore(HeathCheckActivity activity, int object) {
		activity.score += object;
		return activity.score;
	}

	/**
	 * Builds the row for checkItems.get(currentIndex) and does nothing once the index reaches the
	 * list size. It never advances the index itself; callers do that with incrementCurrentIndex.
	 * Items whose state is not 3 go to the completed section. State-3 items are routed by category
	 * 0, 1 or 2.
	 */
	private void addItemView() {
		if (currentIndex < checkItems.size()) {
			CheckItem item = checkItems.get(currentIndex);
			View convertView = inflateItemView(2130903384);
			ImageView statusIcon = (ImageView) convertView
					.findViewById(2131231010);
			View itemView = convertView.findViewById(2131231733);
			// The clickable area carries the whole row as its tag, so a listener can reach the row
			// from the view that was clicked.
			itemView.setTag(convertView);
			View divider = convertView.findViewById(2131231734);
			TextView titleText = (TextView) convertView
					.findViewById(2131231011);
			RelativeLayout linearLayout = (RelativeLayout) convertView
					.findViewById(2131230803);
			ImageView linkIcon = (ImageView) convertView
					.findViewById(2131230805);
			linkIcon.setImageResource(2130838326);
			linkIcon.setEnabled(false);
			itemView.setEnabled(false);
			TextView excessText = (TextView) convertView
					.findViewById(2131231291);

			titleText.setText(item.title);
			// Any state other than 3 counts as completed; state 12 additionally shows the item's
			// info text under the title.
			if (item.state != 3) {
				completedItems.add(item);
				completedContainer.setVisibility(View.VISIBLE);
				completedCountText.setText(String
						.format(getString(2131427443),
								new Object[] { Integer.valueOf(completedItems
										.size()) }));
				linearLayout.setVisibility(View.GONE);
				if (item.state == 12) {
					excessText.setVisibility(View.VISIBLE);
					excessText.setText(item.info);
				}
				statusIcon
						.setImageResource(2130838383);
				completedContainer.addView(convertView);
				completedViews.add(convertView);
			} else if (item.category == 0) {
				garbageItems.add(item);
				garbageContainer.setVisibility(View.VISIBLE);

				garbageCountText.setText(String.format(getString(2131427441), new Object[] { Integer.valueOf(garbageItems.size()) }));
				linearLayout.setVisibility(View.VISIBLE);
				actionIcons.add(linkIcon);
				actionViews.add(itemView);
				statusIcon
						.setImageResource(2130838384);
				// A type 6 row goes in at child index 1 instead of being appended.
				if (6 == item.type) {
					garbageContainer.addView(convertView, 1);
				} else {
					garbageContainer.addView(convertView);
				}
				garbageViews.add(convertView);
				updateItemDividers(garbageContainer);
			} else if (item.category == 1) {
				privacyItems.add(item);
				privacyContainer.setVisibility(View.VISIBLE);
				privacyCountText
						.setText(String
								.format(getString(2131427442),
										new Object[] { Integer
												.valueOf(privacyItems.size()) }));
				linearLayout.setVisibility(View.VISIBLE);
				actionIcons.add(linkIcon);
				actionViews.add(itemView);
				statusIcon
						.setImageResource(2130838384);
				// Privacy rows, and threat rows below, always go in at child index 1, so the
				// newest row comes first after child 0.
				privacyContainer.addView(convertView, 1);
				privacyViews.add(convertView);
				updateItemDividers(privacyContainer);
			} else if (item.category == 2 && isScanning) {
				threatItems.add(item);
				threatContainer.setVisibility(View.VISIBLE);
				threatCountText
						.setText(String
								.format(getString(2131427440),
										new Object[] { Integer
												.valueOf(threatItems.size()) }));
				linearLayout.setVisibility(View.VISIBLE);
				actionIcons.add(linkIcon);
				actionViews.add(itemView);
				statusIcon
						.setImageResource(2130838382);
				// The first threat row hides its divider and later ones show it;
				// updateItemDividers then recomputes them for the whole container.
				if (threatViews.size() > 0) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.GONE);
				}
				threatContainer.addView(convertView, 1);
				threatViews.add(convertView);
				updateItemDividers(threatContainer);
			}
			updateBackgrounds();
			threatCountText.setPadding(
					DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
			garbageCountText.setPadding(
					DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
			privacyCountText.setPadding(
					DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
			completedCountText.setPadding(
					DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
			// Only pending rows (state 3) are clickable; ItemClickListener receives the item
			// itself.
			if (item.state == 3) {
				itemView.setOnClickListener(new ItemClickListener(this, item));
			}
		}
	}

	/**
	 * Loads the garbage list from GarbageCleaner when none was set. Deletion runs only when the
	 * list exists and the cleaner's file and folder sizes add up to more than zero; each path is
	 * deleted between beginClean and finishClean, and the result of deletePath is ignored. The
	 * item's penalty is added back to the score whether or not anything was deleted.
	 */
	private void applyGarbageBonus(CheckItem status) {
		if (garbageEntries == null) {
			garbageEntries = GarbageCleaner.getGarbageEntries(this);
		}
		if (garbageEntries != null
				&& GarbageCleaner.fileSize + GarbageCleaner.folderSize > 0) {
			GarbageCleaner.beginClean(getApplicationContext());
			Iterator iterator = garbageEntries.iterator();
			while (iterator.hasNext()) {
				GarbageEntry entry = (GarbageEntry) iterator.next();
				if (GarbageCleaner.deletePath(entry.path)) {
				}
			}
			garbageEntries.clear();
			GarbageCleaner.finishClean();
		}
		score += status.penalty;
		status.title = getString(2131428636);
		status.info = getString(2131428646);
	}

	public static void applySettingBonus(HeathCheckActivity activity,
			CheckItem object) {
		activity.applySettingBonus(object);
	}

	public static void removeWhitelisted(HeathCheckActivity activity,
			ArrayList object) {
		activity.removeWhitelisted(object);
	}

	public static boolean setNeedsRefresh(HeathCheckActivity activity,
			boolean object) {
		activity.needsRefresh = object;
		return object;
	}

	public static int deductScore(HeathCheckActivity activity, int object) {
		activity.score -= object;
		return activity.score;
	}

	public static ProgressBar getProgressBar(HeathCheckActivity activity) {
		return activity.progressBar;
	}

	/**
	 * File sizes are taken after the scan but before clean runs. They are then summed and
	 * multiplied by 1024 for formatting: entries of 3 and 5 give 8, which is passed as 8192. The
	 * title joins the file and folder counts, the item gets state 12, and the returned text
	 * combines the entry count with the formatted size.
	 */
	private String applyCacheCleanup(CheckItem item) {
		long totalSize = 0L;
		cacheScanner.startScan();

		ArrayList fileSizes = cacheScanner.getFileSizes();
		cacheScanner.clean();
		String countText = getString(2131428677)
				+ cacheScanner.getFileCount();

		String title = countText
				+ "  "
				+ getString(2131428678)
				+ cacheScanner.getFolderCount();

		score += item.penalty;
		item.title = title;
		item.state = 12;
		item.info = getString(2131428646);

		String size = null;
		for (Long sz : (ArrayList<Long>) fileSizes) {
			totalSize += sz;
		}

		size = DensityUtil.formatSize((double) (totalSize * 1024L));

		return getApplicationContext().getString(
				2131429478, fileSizes.size())
				+ getApplicationContext().getString(
						2131429480,
						size);

	}

	public static String applyCacheCleanup(HeathCheckActivity activity,
			CheckItem object) {
		return activity.applyCacheCleanup(object);
	}

	/**
	 * Shows the scanning view and disables every row action with the disabled icon; markFixed and
	 * refreshCounts undo this.
	 */
	private void showScanningView() {
		scanningView.setVisibility(View.VISIBLE);
		idleView.setVisibility(View.GONE);
		Iterator iterator = actionIcons.iterator();
		while (iterator.hasNext()) {
			ImageView icon = (ImageView) iterator.next();
			icon.setEnabled(false);
			icon.setImageResource(2130838326);
		}
		iterator = actionViews.iterator();
		while (iterator.hasNext()) {
			((View) iterator.next()).setEnabled(false);
		}
	}

	public static boolean setResultSaved(HeathCheckActivity activity,
			boolean object) {
		activity.resultSaved = object;
		return object;
	}

	public static int addScanProgress(HeathCheckActivity activity, int object) {
		activity.scanProgress += object;
		return activity.scanProgress;
	}

	/**
	 * Cleans each queued Cleanable in list order, clears the queue and restores the item's penalty
	 * no matter what each clean did; it returns a fixed message.
	 */
	private String cleanPending(CheckItem item) {
		Iterator i = cleanables.iterator();
		while (i.hasNext()) {
			Cleanable cleanable = (Cleanable) i.next();
			cleanable.clean();
		}
		cleanables.clear();
		score += item.penalty;
		item.title = getString(2131428655);
		item.info = getString(2131428646);
		return getString(R.string.optimize_selected_size);
	}

	/**
	 * The first visible section, in the order threat, garbage, privacy, gets the first background,
	 * and each header below it gets the second. Headers above the chosen section are left as they
	 * were, and if none of the three is visible nothing changes.
	 */
	private void updateBackgrounds() {
		if (threatContainer.getVisibility() == 0) {
			threatCountText.setBackgroundResource(2130838304);
			garbageCountText.setBackgroundResource(2130838305);
			privacyCountText.setBackgroundResource(2130838305);
			completedCountText.setBackgroundResource(2130838305);
		} else if (garbageContainer.getVisibility() == 0) {
			garbageCountText.setBackgroundResource(2130838304);
			privacyCountText.setBackgroundResource(2130838305);
			completedCountText.setBackgroundResource(2130838305);
		} else if (privacyContainer.getVisibility() == 0) {
			privacyCountText.setBackgroundResource(2130838304);
			completedCountText.setBackgroundResource(2130838305);
		}
	}

	public static void refreshScoreDisplay(HeathCheckActivity activity) {
		activity.updateScoreDisplay();
	}

	public static void applyGarbageBonus(HeathCheckActivity activity,
			CheckItem object) {
		activity.applyGarbageBonus(object);
	}

	public static int setCurrentItemScore(HeathCheckActivity activity,
			int object) {
		activity.completedTasks = object;
		return activity.completedTasks;
	}

	/**
	 * Hides each empty section and updates the count of each non-empty one, then re-enables every
	 * row action and hides the empty view. It never shows a section, so a hidden section stays
	 * hidden until addItemView shows it again.
	 */
	private void refreshCounts() {
		if (garbageItems.size() <= 0) {
			garbageContainer.setVisibility(View.GONE);
		} else {
			garbageCountText.setText(String.format(
					getString(2131427441),
					new Object[] { Integer.valueOf(garbageItems.size()) }));
		}
		if (privacyItems.size() <= 0) {
			privacyContainer.setVisibility(View.GONE);
		} else {
			privacyCountText.setText(String.format(
					getString(2131427442),
					new Object[] { Integer.valueOf(privacyItems.size()) }));
		}
		if (completedItems.size() <= 0) {
			completedContainer.setVisibility(View.GONE);
		} else {
			completedCountText.setText(String.format(
					getString(2131427443),
					new Object[] { Integer.valueOf(completedItems.size()) }));
		}
		if (threatItems.size() <= 0) {
			threatContainer.setVisibility(View.GONE);
		} else {
			threatCountText.setText(String.format(
					getString(2131427440),
					new Object[] { Integer.valueOf(threatItems.size()) }));
		}
		Iterator it = actionIcons.iterator();
		while (it.hasNext()) {
			ImageView icon = (ImageView) it.next();
			icon.setEnabled(true);
			icon.setImageResource(2130838325);
		}
		it = actionViews.iterator();
		while (it.hasNext()) {
			View actionView = (View) it.next();
			actionView.setEnabled(true);
			actionView.setBackgroundResource(2130837853);
		}
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 清理广告垃圾
	 */
	private void applyAdGarbageBonus(CheckItem status) {
		// Each entry with at least one path has every path deleted, its list cleared and its key
		// collected. Keys are removed only after iteration, since removing during the keySet
		// iteration would throw ConcurrentModificationException. Entries with no paths stay in the
		// map. The penalty is restored whenever the map is not null, even if it was empty.
		if (adGarbageMap != null) {
			Iterator iterator = adGarbageMap.keySet().iterator();
			if (adGarbageMap.size() > 0) {
				List<String> keyList = new ArrayList<String>();

				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					AdGarbageInfo adGarbage = (AdGarbageInfo) adGarbageMap
							.get(key);
					ArrayList<String> list = adGarbage.paths;
					DebugLog.info("ydy", ("mAdGarbageMap 2 size==" + adGarbageMap
							.size()) + " list size=" + list.size());
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (GarbageCleaner.deletePath((String) list.get(i))) {

							}
						}
						list.clear();
						keyList.add(key);
					}
				}
				if (keyList.size() > 0) {
					for (String key : keyList) {
						adGarbageMap.remove(key);
					}
				}
			}
			score += status.penalty;
			DebugLog.info("ydy",
					"mAdGarbageMap 1 size==" + adGarbageMap.size());
			status.title = getString(2131428638);
			status.info = getString(2131428646);
		}
	}

	public static void addItem(HeathCheckActivity activity) {
		activity.addItemView();
	}

	public static void applyAdGarbageBonus(HeathCheckActivity activity,
			CheckItem object) {
		activity.applyAdGarbageBonus(object);
	}

	public static int incrementCurrentIndex(HeathCheckActivity activity) {
		return ++activity.currentIndex;

	}

	public static String cleanPendingItems(HeathCheckActivity activity,
			CheckItem object) {
		return activity.cleanPending(object);
	}

	/**
	 * scannedApps must already be set. Progress continues from its current value and adds up to
	 * about 20 points over the app loop, in integer arithmetic: starting at 10 with 50 apps, index
	 * 25 gives 2500/50 = 50, then 100/10 = 10, for a total of 20. The loop stops early once
	 * isScanning is cleared. The virus scanner is released and nulled after use, so each call
	 * builds a fresh one.
	 */
	private boolean scanInstalledApps() {
		int i=scanProgress;
		for (int index = 0; index < scannedApps.size() && isScanning; index++) {
			AppInfo appInfo = scannedApps.get(index);
			scanProgress = i+index * 100 / scannedApps.size() * 2 / 10;
			statusText = getString(2131428688) + appInfo.getName();
			 handler.sendEmptyMessage(1);
			AgjScanEngine.loadAppInfo(appInfo);
		}
		statusText = getString(2131429532);
		handler.sendEmptyMessage(1);
		if(virusScanner==null){
		  virusScanner = new VirusScanTask(HeathCheckActivity.this,scannedApps);}
		boolean rs = virusScanner.scan(VirusScanTask.scanType, VirusScanTask.scanLevel);
		virusScanner.release();
		virusScanner  = null;
		return rs;
	}

	/**
	 * 获取升级更新提示
	 */
	private boolean applyUpgrade(CheckItem status) {
		// Needs an active network. It posts a form with a=upgrade plus the common parameters and
		// reads the body before checking the status, and only a 200 response is parsed. Any other
		// status, a missing network or any exception ends with state 3 and false. On success, the
		// primary and secondary parts are each written with their version if they carry data, the
		// config is saved, 10 points are added and the item gets state 12.
		if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() != null) {
			try {
				ArrayList params = new ArrayList();
				params.add(new BasicNameValuePair("a", "upgrade"));
				ApiRequest.addCommonParams(params, context);
				HttpPost httpPost = new HttpPost(ApiRequest.serverUrl);
				httpPost.setHeader("User-Agent", Build.DEVICE + " "
						+ Build.MODEL + ";");
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new HttpClientWrapper(
						context).execute(httpPost);
				// 读取服务器返回数据
				String day = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();

				// 传输正确
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 解析day内容
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try {
						// Makes the parser reject any document that carries a DOCTYPE declaration.
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {
						// 不支持该特性的解析器至少不展开实体引用
						factory.setExpandEntityReferences(false);
					}
					Element root = factory
							.newDocumentBuilder()
							.parse(new InputSource(new StringReader(day)))
							.getDocumentElement();
					UpgradeParser parser = new UpgradeParser(context);
					parser.parse(root);
					ConfigWriter configWriter = new ConfigWriter(
							context);
					if (parser.primary != null && parser.primary.data != null) {
						configWriter.write(parser.primary.data, ConfigWriter.primaryType,
								parser.primary.version);
					}

					if (parser.secondary != null && parser.secondary.data != null) {
						configWriter.write(parser.secondary.data, ConfigWriter.secondaryType,
								parser.secondary.version);
					}
					configWriter.save(false);
					score += 10;
					status.title = status.name;
					status.info = getString(2131428667);
					status.state = 12;
					return true;

				}
			} catch (Exception exception) {
				ErrorLogger.log(exception);
				exception.printStackTrace();
			}
		}
		status.state = 3;
		return false;

	}

	public static CheckItem setCurrentItem(HeathCheckActivity activity,
			CheckItem object) {
		activity.trojanItem = object;
		return object;
	}

	public static ArrayList getCheckItems(HeathCheckActivity activity) {
		return activity.checkItems;
	}

	// 更新木马信息的摘要
	private void updateTrojanSummary() {
		// With no trojans, the item gets state 2 and a fixed title and returns early, leaving its
		// info unchanged. Otherwise it gets state 3 and a title of a prefix, the count and two
		// spaces.
		if (trojanPackages.size() > 0) {
			trojanItem.state = 3;
		} else {
			trojanItem.state = 2;
			trojanItem.title = getString(2131428687);
			return;
		}

		String val = "";
		if (trojanPackages.size() > 0) {
			val += getString(R.string.backup_item_private);
			val += trojanPackages.size();
			val += "  ";
		}
		trojanItem.title = val;
		trojanItem.info = getString(R.string.cache_back);
	}

	/**
	 * Unlike the other bonuses, this adds 5 on every call and sets its flag without reading it
	 * first.
	 */
	private void applyRecordBonus(CheckItem status) {
		PrefsHelper.setRecordBonusApplied(context,true);
		score += 5;
		status.title = status.name;
		status.info = getString(R.string.apk_deleted_many);
	}

	/**
	 * Clamps only the shown value and leaves the score field unchanged; a score of -20 is shown as
	 * 0.
	 */
	private void updateScoreDisplay() {
		int i = score;
		if (score < 0) {
			i = 0;
		} else if (score > 100) {
			i = 100;
		}
		scoreView.setScore(i);
	}

	public static void startScan(HeathCheckActivity activity) {
		activity.startScanThread();
	}

	public static boolean applyUpgrade(HeathCheckActivity activity,
			CheckItem object) {
		return activity.applyUpgrade(object);
	}

	/**
	 * Disables the action icons, but not the row areas, before starting the thread; the caller
	 * sets isScanning and the scanning view, as onResume does.
	 */
	private void startScanThread() {
		Iterator iterator = actionIcons.iterator();
		while (iterator.hasNext()) {
			((ImageView) iterator.next()).setEnabled(false);
		}
		new ScanThread(this).start();
	}

	public static boolean isScanning(HeathCheckActivity activity) {
		return activity.isScanning;
	}

	/**
	 * Shows the scanning view first, then starts the rescan on its own thread.
	 */
	private void startRescan() {
		scanningView.setVisibility(View.VISIBLE);
		idleView.setVisibility(View.GONE);
		new RescanThread(this).start();
	}

	public static void refreshScore(HeathCheckActivity activity) {
		activity.refreshScoreView();
	}

	public static View getScanningView(HeathCheckActivity activity) {
		return activity.scanningView;
	}

	public static View getIdleView(HeathCheckActivity activity) {
		return activity.idleView;
	}

	public static void refreshCountViews(HeathCheckActivity activity) {
		activity.refreshCounts();
	}

	public static Context getContext(HeathCheckActivity activity) {
		return activity.context;
	}

	public static void saveScore(HeathCheckActivity activity) {
		activity.writeScore();
	}

	public static void rescan(HeathCheckActivity activity) {
		activity.startRescan();
	}

	public static LoadingDialog getLoadingDialog(HeathCheckActivity activity) {
		return activity.loadingDialog;
	}

	public static CheckItem getCurrentItem(HeathCheckActivity activity) {
		return activity.currentItem;
	}

	public static View getClickedView(HeathCheckActivity activity) {
		return activity.clickedView;
	}

	public static ArrayList getGarbageItems(HeathCheckActivity activity) {
		return activity.garbageItems;
	}

	public static LinearLayout getGarbageContainer(HeathCheckActivity activity) {
		return activity.garbageContainer;
	}

	public static TextView getGarbageCountText(HeathCheckActivity activity) {
		return activity.garbageCountText;
	}

	public static int getScore(HeathCheckActivity activity) {
		return activity.score;
	}

	public static ArrayList getThreatItems(HeathCheckActivity activity) {
		return activity.threatItems;
	}

	public static View getEmptyView(HeathCheckActivity activity) {
		return activity.emptyView;
	}

	/**
	 * Section headers and containers are looked up before addItemView can use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityRegistry.register(this);

		this.context = this;
		setContentView(2130903192);
		threatCountText = (TextView) findViewById(R.id.secret_file_list);
		garbageCountText = (TextView) findViewById(2131231243);
		privacyCountText = (TextView) findViewById(2131231245);
		completedCountText = (TextView) findViewById(2131231247);

		CommonNotiReceiver.cancelNotification(this, 20);

		PrefsHelper.setAttackTipsEnabled(context,
				false);

		View scanLayout = findViewById(2131230791);
		scoreView = (TyuScoreView)scanLayout.findViewById(2131231035);

		// 标题栏
		titleView = new MyTitleView(this);
		titleView.setTitle("一键体检");
		titleView.setBackListener(new TitleBackListener(HeathCheckActivity.this));
		titleView.setButton(1,
				2130838410,
				new TitleMenuListener(this));
		// The menu button is hidden for channels that DeviceUtil reports as menu-hidden.
		if (DeviceUtil
				.isMenuHidden(DeviceUtil.getChannel(this))) {
			titleView.setButtonVisibility(1, View.GONE);
		}

		threatContainer = (LinearLayout) findViewById(R.id.ip_hide_caller_row);
		garbageContainer = (LinearLayout) findViewById(R.id.secret_count_text);
		privacyContainer = (LinearLayout) findViewById(2131231244);
		completedContainer = (LinearLayout) findViewById(2131231246);

		// 存储item 项
		threatItems = new ArrayList();
		privacyItems = new ArrayList();
		garbageItems = new ArrayList();
		completedItems = new ArrayList();

		threatViews = new ArrayList();
		garbageViews = new ArrayList();
		privacyViews = new ArrayList();
		completedViews = new ArrayList();
		needsRefresh = true;
		scoreTitle = (TextView) scanLayout.findViewById(2131231229);
		scanningView = scanLayout.findViewById(2131231233);
		progressBar = (ProgressBar) scanLayout.findViewById(R.id.edit_dialog_cancel);
		scoreSummary = (TextView) scanLayout.findViewById(R.id.edit_dialog_input);
		actionButton = (Button) scanLayout.findViewById(2131231232);
		idleView = scanLayout.findViewById(R.id.edit_dialog_input_layout);
		emptyView = scanLayout.findViewById(R.id.ip_operator_row);
		rescanButton = scanLayout.findViewById(R.id.ip_number_row);
		rescanButton
				.setOnClickListener(new RescanClickListener(this));

		// 健康检查键
		actionButton.setOnClickListener(new ActionClickListener(this));

		/**
		 * 每个item
		 */
		checkItems = new ArrayList();
		scanList = new ArrayList();
		actionIcons = new ArrayList();
		actionViews = new ArrayList();

		// Ten checks are created in display order with types 0, 1, 3, 4, 5, 6, 7, 8, 9 and 2. A
		// category is set here only for type 1 (1, privacy), type 8 (0) and type 9 (2); the others
		// keep CheckItem's default.
		CheckItem item = new CheckItem(this, null);
		item.name = getString(2131428625);
		item.type = 0;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(R.string.system_apps_trash_title);
		item.type = 1;
		item.category = 1;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428629);
		item.type = 3;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428627);
		item.type = 4;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(R.string.apk_delete_one);
		item.type = 5;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(R.string.apk_delete_many);
		item.type = 6;
		item.info = getString(2131428636);
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428637);
		item.type = 7;
		item.info = getString(2131428638);
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428626);
		item.category = 0;
		item.type = 8;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428640);
		item.type = 9;
		item.category = 2;
		checkItems.add(item);

		item = new CheckItem(this, null);
		item.name = getString(2131428628);
		item.type = 2;
		checkItems.add(item);

		// Resets the score and shows it. The scan itself starts from onResume, because
		// needsRefresh is true.
		score = 100;
		updateScoreDisplay();
		StatUtil.onEvent(this, "hhck_tot");
	}

	/**
	 * Only id 0 is built, the confirmation that onKeyDown shows when back is pressed during a
	 * scan; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertBuilder(this).setTitle(2131428597)
					.setMessage(2131428689)
					.setPositiveButton(2131427921,
							new DialogPositiveListener(this))
					.setNegativeButton(R.string.select_area,
							new DialogNegativeListener(this))
					.setOnCancelListener(new DialogCancelListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * writeScore runs while isScanning still holds its last value, so destroying mid-scan stores
	 * no new score. Queued handler messages are dropped so none reach the destroyed activity, and
	 * a non-empty garbage list is stored under a fixed key.
	 */
	@Override
	protected void onDestroy() {
		writeScore();
		isScanning = false;
		ActivityRegistry.unregister(this);
		handler.removeCallbacksAndMessages(null);
		if (garbageEntries != null && garbageEntries.size() > 0) {
			DataStore.getInstance(getApplicationContext()).put("fskey_001",
					garbageEntries);
		}
		GarbageCleaner.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a scan, back opens dialog 0 and consumes the key; otherwise the key is handled
		// normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && isScanning) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {
        ActivityTracker.track(this, null, false);
        super.onPause();
    }	
	
	/**
	 * Work starts only when no scan is running and needsRefresh is set, and the flag is cleared
	 * first. If isKilling is set, message 12 goes to the handler. Otherwise progress is reset and
	 * the scanning view shown, and isScanning is set true before startScanThread so the scan loop
	 * does not exit at once.
	 */
	@Override
    protected void onResume() {
        ActivityTracker.track(this, null, true);
        super.onResume();
        if (this.isScanning == false) {
            if (this.needsRefresh) {
                this.needsRefresh = false;
                if (this.isKilling) {
                	 DebugLog.info("HeathCheckView.java", "isKilling =true**************");
                	 handler.sendEmptyMessage(12);
                } else {
                    actionButton.setText(
                            R.string.select_area);
                    this.currentIndex = 0;
                    this.scanningView.setVisibility(View.VISIBLE);
                    this.idleView.setVisibility(View.GONE);
                    this.scoreTitle.setText(R.string.apk_deleted_one);
                    this.scanProgress = 0;
                    this.isScanning = true;
                    startScanThread();
                }
            }
        }
    }
}
