/*
 * Shows the result of a trojan scan as one list and drives the uninstall or delete of what was
 * found. The trojans list holds trojan entries first and danger entries after them; trojanCount
 * and dangerCount mark the split, and rows, headers, button label and count line all derive from
 * it. onCreate registers for trojancenter.change and starts TrojanListLoader, and helper tasks and
 * the Handler reach private state through the static accessors. After a removal,
 * showRemovalSummary either reports counts or starts uninstalls and sets checkPending, so the next
 * onResume recounts what is still installed.
 */
package com.belvatro.safe.trojan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.common.ExecuteRoot;
import com.belvatro.safe.main.FindTrojan;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.ScanAnimationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.BatchRemovalTask;
import unnamed.BackgroundCheckTask;
import unnamed.ErrorLogger;
import unnamed.IconCacheKeyBuilder;
import unnamed.LoadingDialog;
import unnamed.PackageInfoUtil;
import unnamed.RootPackageRemover;
import unnamed.SystemAppDialogListener;
import unnamed.TitleBackListener6;
import unnamed.TitleRightListener;
import unnamed.ToastUtil;
import unnamed.TrojanCenterChangeReceiver;
import unnamed.TrojanItemActionListener;
import unnamed.TrojanListLoader;
import unnamed.TrojanResultHandler;
import unnamed.TrojanUninstallTask;
import unnamed.TrojanViewHolder;

public class TrojanKillResultActivity extends BaseNormalAdapterListActivity
		implements View.OnClickListener {
	/** 待确认卸载结果的木马列表 */
	private ArrayList removedTrojans;
	/**
	 * Set by showRemovalSummary once it starts uninstalls, and cleared by checkInstalledTrojans,
	 * which recounts only while this is true. removedTrojans is non-null whenever this is set.
	 */
	private boolean checkPending = false;
	/** 系统APP的个数 */
	private int systemAppCount;

	private MyTitleView titleView;
	private LoadingDialog progressDialog;

	/**
	 * dangerCount and trojanCount split the trojans list: indices below trojanCount are trojans,
	 * and the next dangerCount entries are danger items.
	 */
	private int dangerCount = 0;
	private int trojanCount = 0;
	private ExecuteRoot rootExecutor;

	private TextView titleText;
	private TextView summaryText;
	private TextView countText;
	private Button actionButton;
	private LinearLayout trojanLayout;
	private LinearLayout emptyLayout;
	private ScanAnimationView scanAnimation;
	/**
	 * Handed to the list adapter through getItems, so changes here appear on the next adapter
	 * refresh.
	 */
	private ArrayList trojans = new ArrayList();
	/**
	 * Overwritten by readIntentExtras. A value above 0 selects the auto-scan summary texts in
	 * updateStatusViews.
	 */
	private int fromStatus = 1;
	private int allCount = 0;
	private int apkCount = 0;
	private int deletedCount;
	private int uninstallFailCount;
	private LayoutInflater inflater;
	private PackageManager packageManager;

	/**
	 * Lets onResume skip the reload on the first resume, because onCreate has already started
	 * loading by then.
	 */
	private boolean firstResume = true;

	private Handler handler = new TrojanResultHandler(this);

	BroadcastReceiver trojanCenterReceiver = new TrojanCenterChangeReceiver(this);

	/**
	 * Set true when a removal starts; other classes clear it through setBusy.
	 */
	private boolean busy = false;

	private void startBackgroundCheck() {
		// Runs BackgroundCheckTask on its own thread; initData starts it.
		new Thread(new BackgroundCheckTask(this)).start();
	}

	private void showSystemAppDialog() {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
				TrojanKillResultActivity.this);
		dialogBuilder.setTitleText(R.string.dialog_notice);
		String message = "";
		// When system apps remain, the message includes their count; otherwise the general
		// uninstall message is shown.
		if (systemAppCount > 0) {
			message = String.format(getResources().getString(
					R.string.del_uinstall_sys_app), systemAppCount);
		} else {
			message = getResources().getString(R.string.del_uinstall_uset_app);
		}
		dialogBuilder.setMessageText(message);
		dialogBuilder.setOkButton(R.string.ok, new SystemAppDialogListener(this));
		dialogBuilder.showDialog();
	}

	private void startBatchRemoval() {
		busy = true;

		deletedCount = 0;// 已删除数
		uninstallFailCount = 0;// 删除失败数

		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTipText(getString(R.string.tips_wait));
		progressDialog.show();

		ArrayList list = new ArrayList();
		// Only the first trojanCount entries, the trojans, are handed over; danger items stay. The
		// copy keeps the task's list apart from later changes to trojans, which would break a
		// subList view.
		list.addAll(trojans.subList(0, trojanCount));
		new BatchRemovalTask(this, list).start();
	}

	private void sendTrojanCountBroadcast() {
		Intent intent = new Intent();
		// Carries OP set to 1 under the trojanApkCount action; onBackPressed sends it.
		intent.putExtra("OP", 1);
		intent.setAction("com.belvatro.safe.trojanApkCount");
		sendBroadcast(intent);
	}

	/**
	 * This setter and the others below return the value they store, so callers can use them inside
	 * an expression.
	 */
	public static int setTrojanCount(TrojanKillResultActivity instance,
			int value) {
		instance.trojanCount = value;
		return value;
	}

	public static ExecuteRoot setRootExecutor(TrojanKillResultActivity instance,
			ExecuteRoot value) {
		instance.rootExecutor = value;
		return value;
	}

	public static LoadingDialog setProgressDialog(
			TrojanKillResultActivity instance, LoadingDialog value) {
		instance.progressDialog = value;
		return value;
	}

	public static ArrayList setRemovedTrojans(TrojanKillResultActivity instance,
			ArrayList value) {
		instance.removedTrojans = value;
		return value;
	}

	private void handleTrojanAt(int position) {
		// A row built before the list shrank can still carry an old position, so out-of-range
		// positions are ignored. Installed apps open the software info screen and package files
		// open the trojan detail screen.
		if (position < trojans.size()) {
			Trojan trojan = (Trojan) trojans.get(position);
			if (!trojan.mIsApk) {
				openSoftwareInfo(trojan);
			} else {
				openTrojanDetail(trojan);
			}
		}
	}

	private synchronized void handleActionView(View actionView) {
		// The position comes from the tag set in getTrojanView. Any dialog that is showing is
		// dismissed first, so a repeated tap replaces the dialog before the single-entry uninstall
		// task starts.
		int position = ((Integer) actionView.getTag()).intValue();
		if (position < trojans.size()) {
			Trojan trojan = (Trojan) trojans.get(position);
			busy = true;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setTipText(getString(R.string.tips_wait));
			progressDialog.show();
			new TrojanUninstallTask(this, trojan, position).start();
		}
	}

	private void openTrojanDetail(Trojan trojan) {
		PackageInfo pinfo = PackageInfoUtil.getPackageInfo(trojan.mPname,
				this);
		// Nothing opens when no package info is found for the name.
		if (pinfo != null) {
			AppInfo ai = new AppInfo(pinfo, trojan.mPname);
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(TrojanKillResultActivity.this, FindTrojan.class);
			intent.putExtra("pname", trojan.mPname);
			intent.putExtra("isapk", trojan.mIsApk);
			// Protect level 3 passes mSpiteList as the trojan name; any other level passes mDes.
			if (ai.getProtectLevel() == 3) {
				intent.putExtra("tname", trojan.mSpiteList);
			} else {
				intent.putExtra("tname", trojan.mDes);
			}
			intent.putExtra("aname", ai.loadLabel(appInfoLoader));
			intent.putExtra("file", ai.sourcePath);
			startActivity(intent);
		}
	}

	public static void dismissProgressDialog(TrojanKillResultActivity instance) {
		instance.dismissProgressDialog();
	}

	public static void handleActionView(TrojanKillResultActivity instance, View view) {
		instance.handleActionView(view);
	}

	public static boolean setBusy(TrojanKillResultActivity instance, boolean value) {
		instance.busy = value;
		return value;
	}

	public static int setDangerCount(TrojanKillResultActivity instance, int value) {
		instance.dangerCount = value;
		return value;
	}

	private void openSoftwareInfo(Trojan trojan) {
		Intent intent = new Intent();
		intent.setClass(TrojanKillResultActivity.this, SoftwareInfoActivity.class);
		intent.putExtra("pname", trojan.mPname);
		intent.putExtra("hasnew", "0");
		intent.putExtra("going", "remark");
		// The source marker is stored in the shared params before the screen starts.
		SafeApplication.sharedParams.put("sourse", "4");
		startActivity(intent);
	}

	public static void showResultState(TrojanKillResultActivity instance) {
		instance.showResultState();
	}

	/** Scans again: the scan screen opens and starts a quick scan at once. */
	public static void rescan(TrojanKillResultActivity instance) {
		Intent intent = new Intent(instance, TrojanKillActivity.class);
		intent.putExtra("Health", 1);
		instance.startActivity(intent);
		instance.finish();
	}

	public static int setSystemAppCount(TrojanKillResultActivity instance,
			int value) {
		instance.systemAppCount = value;
		return value;
	}

	public static void showEmptyState(TrojanKillResultActivity instance) {
		instance.showEmptyState();
	}

	public static ArrayList getTrojans(TrojanKillResultActivity instance) {
		return instance.trojans;
	}

	public static int getTrojanCount(TrojanKillResultActivity instance) {
		return instance.trojanCount;
	}

	public static void showRemovalSummary(TrojanKillResultActivity instance) {
		instance.showRemovalSummary();
	}

	public static void showSystemAppDialog(TrojanKillResultActivity instance) {
		instance.showSystemAppDialog();
	}

	public static void reloadTrojanList(TrojanKillResultActivity instance) {
		instance.reloadTrojanList();
	}

	public static ExecuteRoot getRootExecutor(TrojanKillResultActivity instance) {
		return instance.rootExecutor;
	}

	public static Handler getHandler(TrojanKillResultActivity instance) {
		return instance.handler;
	}

	public static int decrementTrojanCount(TrojanKillResultActivity instance) {
		// Returns the value from before the decrement, as postfix does. The other increment and
		// decrement accessors behave the same way.
		return instance.trojanCount--;
	}

	/**
	 * Recounts packages after their uninstalls were started. Packages still installed are checked
	 * for being system apps; packages no longer installed add to uninstallFailCount and leave
	 * trojans. Example: three removed, one user app and one system app still installed, one gone:
	 * one entry is dropped, systemAppCount becomes 1 and the dialog shows.
	 */
	private void checkInstalledTrojans() {

		if (!checkPending) {
			return;
		}

		systemAppCount = 0;
		// Clearing the flag first makes the recount run only once for each batch of started
		// uninstalls.
		checkPending = false;
		for (int i = 0; i < removedTrojans.size(); i++) {
			Trojan info = (Trojan) removedTrojans.get(i);
			String pkgName = info.mPname;
			if (ToastUtil.isInstalled(TrojanKillResultActivity.this, pkgName)) {
				if (pkgName != null) {
					AppInfo sInfo = AppInfoManager.getAppInfoManager(this).getAppInfo(pkgName);
					if (sInfo != null && sInfo.isSystem)
						systemAppCount++;
				}
			} else {
				uninstallFailCount++;
				// Removal is by equality from trojans while the loop walks removedTrojans, so the
				// loop index is unaffected.
				trojans.remove(info);
			}
		}

		// The handler gets 0 when entries remain and 1 when none do.
		if (trojans.size() > 0) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}

		if (systemAppCount > 0) {
			showSystemAppDialog();
		}
	}

	public static int decrementDangerCount(TrojanKillResultActivity instance) {
		return instance.dangerCount--;
	}

	/**
	 * Rebuilds the list with trojans first and danger items after, then derives the counts from
	 * the sizes; 2 trojans and 3 danger items give trojanCount 2 and dangerCount 3. On the first
	 * resume it only sends message 2.
	 */
	private void loadTrojanList() {
		if (!firstResume) {
			// checkCachedItemExist runs before either list is read from TrojansCenter.
			TrojansCenter.getInstance(this).checkCachedItemExist();

			trojans.clear();
			trojans.addAll(TrojansCenter.getInstance(this).getTrojanList());
			trojanCount = trojans.size();
			trojans.addAll(TrojansCenter.getInstance(this).getDangerList());
			dangerCount = trojans.size() - trojanCount;
		}

		handler.sendEmptyMessage(2);
	}

	public static LoadingDialog getProgressDialog(TrojanKillResultActivity instance) {
		return instance.progressDialog;
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.title);
		summaryText = (TextView) findViewById(R.id.detail);
		countText = (TextView) findViewById(R.id.trojan_result_count);
		actionButton = (Button) findViewById(R.id.btn_uninstall);
		actionButton.setOnClickListener(this);
	}

	public static ArrayList getRemovedTrojans(TrojanKillResultActivity instance) {
		return instance.removedTrojans;
	}

	public static int incrementUninstallFailCount(
			TrojanKillResultActivity instance) {
		return instance.uninstallFailCount++;
	}

	public static int incrementDeletedCount(TrojanKillResultActivity instance) {
		return instance.deletedCount++;
	}

	private void readIntentExtras() {
		// Missing extras default to 0.
		fromStatus = getIntent().getIntExtra("from_statue", 0);
		allCount = getIntent().getIntExtra("all_count", 0);
		apkCount = getIntent().getIntExtra("apk_count", 0);
	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.common_view_title);
		titleView.setTitleResource(R.string.check_result);
		titleView.setBackClickListener(new TitleBackListener6(this));
		titleView.addDefaultActionIcon(1, R.drawable.check_result_rescan,
				new TitleRightListener(this));
	}

	/**
	 * Does the same rebuild as loadTrojanList but always runs, and sends 0 when entries remain or
	 * 1 when the list is empty.
	 */
	private void reloadTrojanList() {
		TrojansCenter.getInstance(this).checkCachedItemExist();

		trojans.clear();
		trojans.addAll(TrojansCenter.getInstance(this).getTrojanList());
		trojanCount = trojans.size();
		trojans.addAll(TrojansCenter.getInstance(this).getDangerList());
		dangerCount = trojans.size() - trojanCount;

		handler.sendEmptyMessage(trojans.size() > 0 ? 0 : 1);
	}

	private void showResultState() {
		scanAnimation
				.setCircleImage(R.drawable.check_result_safe_circle_harmful);
		updateStatusViews(true);
		getNormalAdapter().refresh();
	}

	private void showEmptyState() {
		updateStatusViews(false);
	}

	/**
	 * 显示卸载过程统计信息
	 */
	private void showRemovalSummary() {
		
		// No packages are waiting for uninstall. Counts are reread from TrojansCenter, the view is
		// redrawn from the current list, and a toast reports failures plus, when there are any,
		// the deleted count after a comma. The title and summary are then set to the removed texts
		// whichever state was shown.
		if (removedTrojans == null || removedTrojans.size() <= 0) {
			scanAnimation.setCircleImage(R.drawable.check_result_safe_circle_safe);
			trojanLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			dangerCount = TrojansCenter.getInstance(this).getDangerCount();
			trojanCount = TrojansCenter.getInstance(this).getTrojanCount();
			if (trojans.size() > 0) {
				updateStatusViews(true);
				getNormalAdapter().refresh();
				showResultState();
			} else {
				showEmptyState();
			}
			String uninstallFail = String.format(getResources().getString(
					R.string.uninstall_fail), uninstallFailCount);
			String deleteDone = "";
			if (deletedCount > 0) {
				deleteDone = ","
						+ String.format(
								getResources()
										.getString(R.string.has_be_deleted),
								(deletedCount));
			}
			String message = uninstallFail + deleteDone;
			ToastUtil.showToast(getApplicationContext(), message);
			titleText.setText(getString(R.string.result_title_removed));
			summaryText.setText(getString(R.string.result_detail_removed));
			return;
		}
		// Packages were left for uninstall, so checkPending lets the next onResume recount them.
		// Each uninstall is tried on its own, so an exception for one package does not stop the
		// rest.
		trojanLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		checkPending = true;
		for (int i = 0; i < removedTrojans.size(); i++) {
			String pkgName = ((Trojan) removedTrojans.get(i)).mPname;
			try {
				RootPackageRemover.uninstall(TrojanKillResultActivity.this,
						pkgName);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return;
	}

	private void dismissProgressDialog() {
		// The reference is cleared even if dismiss throws, but a dialog that is not showing keeps
		// its reference.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				progressDialog = null;
				e.printStackTrace();
			}
		}
	}

	private void showProgressDialog() {
		// An existing dialog is reused, so the loading tip is set only when a new dialog is
		// created.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setTipText(getResources().getString(
					R.string.tip_trojan_resultactivity_loading));
		}
		progressDialog.show();
	}

	protected View getTrojanView(Trojan trojan, View convertView,
			int position) {
		TrojanViewHolder holder = null;
		// A new row inflates its layout and caches its views in the holder; a recycled row takes
		// the holder back from its tag.
		if (convertView == null) {
			holder = new TrojanViewHolder(this);
			convertView = inflater.inflate(R.layout.trojan_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.trojan_item_icon);
			holder.nameText = ((TextView) convertView.findViewById(R.id.txt_name));
			holder.actionText = ((TextView) convertView.findViewById(R.id.trojan_action));
			holder.descText = ((TextView) convertView.findViewById(R.id.version));
			holder.actionView = convertView.findViewById(R.id.action_layout);
			holder.contentView = convertView.findViewById(R.id.content_layout);
			holder.headerText = (TextView) convertView.findViewById(R.id.section_header);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (TrojanViewHolder) convertView.getTag();
		}

		// A stale position returns the row without filling it.
		if (trojans.size() == 0 || position >= trojans.size())
			return convertView;
		Trojan tInfo = (Trojan) trojans.get(position);
		holder.contentView.setTag(position);
		holder.contentView.setOnClickListener(this);
		holder.nameText.setTextColor(getResources().getColor(R.color.orange));
		holder.headerText.setVisibility(View.GONE);

		// Position 0 heads the trojans and position trojanCount heads the danger items. With 2
		// trojans and 3 danger items, headers sit at 0 and 2 and arrows show at 0 and 1; with no
		// trojans, the danger header sits at 0.
		if (trojanCount > 0 && position == 0) {
			holder.headerText.setVisibility(View.VISIBLE);
			holder.headerText.setText(getString(R.string.trojan_section_trojan,
					trojanCount));
		}

		if (dangerCount > 0 && position == trojanCount) {
			holder.headerText.setVisibility(View.VISIBLE);
			holder.headerText.setText(getString(R.string.trojan_section_security,
					dangerCount));
		}

		if (position >= trojanCount)
			holder.arrowImage.setVisibility(View.GONE);
		else
			holder.arrowImage.setVisibility(View.VISIBLE);

		if (!tInfo.mIsApk) {// 如果该application是已安装的application
			imageFetcher.loadImage(IconCacheKeyBuilder.build(
					TrojanKillResultActivity.class.getSimpleName(), 3,
							tInfo.mPname),
					holder.icon);
			holder.nameText.setText(appInfoLoader.LoadLabel(tInfo.mPname,
							true));
			// mLevel of 1 or higher is labelled as a virus with an uninstall advice; anything
			// lower is labelled as a risk.
			holder.descText.setText(tInfo.mLevel >= 1 ? "【病毒】建议卸载"	: "【风险】谨慎使用");
			holder.actionText.setText("卸载");
		} else {
			// Package files get the package-file suffix on their label and a delete action instead
			// of uninstall.
			imageFetcher.loadImage(		IconCacheKeyBuilder.build(
							TrojanKillResultActivity.class.getSimpleName(), 3, tInfo.mPname),		holder.icon);
			String label = appInfoLoader
					.LoadLabel(tInfo.mPname, false);
			holder.nameText.setText(label + "(安装包)");
			holder.descText.setText(	  tInfo.mLevel >= 1 ? "【病毒】建议删除" :"【风险】谨慎使用");
			holder.actionText.setText("删除");
		}
		// The position tag lets handleActionView find the entry when the action area is tapped.
		holder.actionView.setTag(position);
		holder.actionView.setOnClickListener(new TrojanItemActionListener(this));

		return convertView;
	}

	@Override
	protected View getItemView(Object item, View convertView,
			int position) {
		return getTrojanView((Trojan) item, convertView, position);
	}

	/** 根据当前状态更新界面组件 */
	void updateStatusViews(boolean hasTrojans) {
		// With entries, the title and summary depend on fromStatus. After an auto-scan, an
		// apkCount other than -1 or 0 selects the two-count text with allCount and apkCount.
		if (hasTrojans) {
			titleText.setText(getString(R.string.tips_finish));
			trojanLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if (fromStatus > 0) {
				if ((apkCount != -1) && (apkCount != 0))
					summaryText.setText(
									getString(
									R.string.scan_from_autoscan_detail,	allCount, apkCount));
				else
					summaryText.setText(getString(
							R.string.scan_from_autoscan_detail_others,
							allCount));
			} else {
				titleText.setText(getString(R.string.result_title));
				summaryText.setText(trojanCount > 0 ? getString(R.string.result_detail)
								: getString(R.string.result_detail_clean));
			}
		} else {
			// Without entries, the safe circle and the empty layout are shown instead of the list.
			scanAnimation.setCircleImage(R.drawable.check_result_safe_circle_safe);
			trojanLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			if (fromStatus > 0) {
				titleText.setText(getString(R.string.tips_nofinish));
				if ((apkCount != -1) && (apkCount != 0))
					summaryText.setText(
									getString(
									R.string.scan_from_autoscan_detail, allCount, apkCount));
				else
					summaryText.setText(getString(
							R.string.scan_from_autoscan_detail_others,
							allCount));
			} else {
				titleText.setText(getString(R.string.result_title_removed));
				summaryText.setText(getString(R.string.result_detail_removed));
			}
		}

		String trojanHeader = "";
		String securityHeader = "";

		if (trojanCount > 0) {
			trojanHeader = getString(R.string.result_trojan_prefix) + getString(R.string.trojan_result_section_count, trojanCount);
		}

		if (dangerCount > 0) {
			securityHeader = getString(R.string.result_danger_prefix) + getString(R.string.trojan_result_section_count, dangerCount);
		}

		// The two headers are joined with a space only when the trojan header is present, and each
		// part is coloured orange. A 5-character trojan header makes the danger span start at 6;
		// without it, the danger span starts at 0.
		SpannableString countString = new SpannableString(trojanHeader
				+ (trojanHeader.length() > 0 ? " " : "") + securityHeader);
		if (trojanCount > 0) {
			countString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.orange)), 0, trojanHeader.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		if (dangerCount > 0) {
			countString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.orange)), trojanHeader.length() > 0 ? trojanHeader
					.length() + 1 : 0, countString.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		countText.setText(countString);
		
		// The button reads uninstall when trojans exist, the ignore text when only danger items
		// exist, and ok otherwise, which also clears the count line. onClick removes only when
		// trojanCount > 0 and otherwise finishes.
		if (trojanCount > 0) {
			actionButton.setText(R.string.uninstall_trojan);
		} else if (dangerCount > 0) {
			actionButton.setText(R.string.qscan_ignore);
		} else {
			actionButton.setText(R.string.ui_ok);
			countText.setText("");
		}
	}

	/** 卸载 */
	public boolean removePackage(String pkgName) {
		// Uses the executor stored through setRootExecutor.
		return RootPackageRemover.removeWithRoot(pkgName, rootExecutor, this);
	}

	/** 点击事件响应方法 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.content_layout:
			// The tag is the row position set in getTrojanView.
			int position = (Integer) view.getTag();
			handleTrojanAt(position);
			break;
		case R.id.btn_uninstall:
			if (trojanCount > 0) {
				startBatchRemoval();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected View findListView() {

		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trojan_result;
	}

	@Override
	protected List getItems() {
		return trojans;
	}

	@Override
	protected void initData() {
		super.initData();
		// getTrojanView needs the inflater created here before any row is built.
		readIntentExtras();
		startBackgroundCheck();
		inflater = LayoutInflater.from(this);
		packageManager = getPackageManager();
	}

	@Override
	protected void initViews() {
		super.initViews();

		initTitleBar();
		trojanLayout = ((LinearLayout) findViewById(R.id.trojan_list));
		trojanLayout.setVisibility(View.GONE);
		scanAnimation = (ScanAnimationView) findViewById(R.id.result_cir);
		scanAnimation.setCircleImage(R.drawable.check_result_safe_circle_safe);
		emptyLayout = ((LinearLayout) findViewById(R.id.trojan_empty));
		emptyLayout.setVisibility(View.GONE);
		bindViews();

		listView = (ListView) findViewById(android.R.id.list);
	}

	/**
	 * Shows the loading dialog, then starts TrojanListLoader.
	 */
	void startLoading() {
		showProgressDialog();
		new TrojanListLoader(this).start();
	}

	@Override
	public void onBackPressed() {

		// The count broadcast goes out on every back press, before the screen closes.
		sendTrojanCountBroadcast();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The icon loader is set up before loading starts, because rows load their icons through
		// imageFetcher.
		initIconLoader(TrojanKillResultActivity.class.getSimpleName(), R.drawable.app_icon_placeholder);
		// Registered here and unregistered in onDestroy.
		registerReceiver(trojanCenterReceiver, new IntentFilter(
				"com.belvatro.safe.trojancenter.change"));
		startLoading();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		progressDialog = null;
		unregisterReceiver(trojanCenterReceiver);
		releaseResources();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes rebuild the list and, if uninstalls were started, recount them; the first
		// resume is skipped because onCreate already started loading.
		if (!firstResume) {
			loadTrojanList();
			checkInstalledTrojans();
		}
		firstResume = false;
	}
}
