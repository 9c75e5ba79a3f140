/*
 * A settings screen that lays out a fixed list of rows, gives each row an integer tag, and sends
 * every click through the switch in onClick to a sub-screen, a browser page, a dialog or an update
 * check. onCreate binds the row views, sets their tags and texts, and attaches the listeners in
 * that order, so no listener can fire before its row field is set. onResume re-reads the theme
 * summary and the protection switch from AppPrefs. Backup and restore run on worker threads.
 * showBackupResult and handleRestoreResult read a boolean result flag from a Message's bundle. The
 * protection switch writes AppPrefs and starts or stops protection through ActionDispatcher.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.SystemInfoActivity;
import com.belvatro.safe.backup.BackUpMainView;
import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.main.FilterSetActivity;
import com.belvatro.safe.main.ShareResolverActivity;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.plantask.PlanTaskView;
import com.belvatro.safe.sms.ui.SmsSetActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.sdks.AgjScanEngine;

import unnamed.ApkInfo;
import unnamed.ToastUtil;
import unnamed.SetCenterHandler;
import unnamed.RestoreCancelClickListener;
import unnamed.RestoreConfirmClickListener;
import unnamed.MessageDialogClickListener;
import unnamed.AboutDialogClickListener;
import unnamed.SuggestSubmitClickListener;
import unnamed.SuggestCancelClickListener;
import unnamed.ProtectionCheckedChangeListener;
import unnamed.SetCenterTitleListener;
import unnamed.UpdateCancelListener;
import unnamed.ResetItemClickListener;
import unnamed.DataCleanItemClickListener;
import unnamed.BackupThread;
import unnamed.RestoreThread;
import unnamed.AlertDialogBuilder;
import unnamed.LoadingDialog;
import unnamed.PathConstants;
import unnamed.FileUtils;
import unnamed.BgLibScanner;
import unnamed.ActionDispatcher;
import unnamed.ContactNameResolver;
import unnamed.AppPrefs;

public class SetCenter extends SetActivity {

	private static final String TAG = SetCenter.class.getSimpleName();

	/**
	 * Each row field below holds the itemRightIcon child that findItemIcon returns, not the whole
	 * row. That child is the view that receives the tag, the background and the click listener.
	 */
	private View functionItem;
	private View checkboxItem;
	private View filterItem;
	private View softwareItem;
	private View resetItem;
	private View communicationItem;
	private View smsItem;
	private View agreementItem;

	private View planTaskItem;// 计划任务
	private View flowItem; // 流量监控

	private View systemInfoItem;
	private View shareItem;
	private View suggestItem;
	private View updateItem;
	private View helpItem;
	private View aboutItem;

	private MyTitleView titleView;

	/**
	 * Shows the progress of an update that is already downloading. checkForUpdate dismisses any
	 * earlier instance before it builds a new one, so two progress dialogs never stack.
	 */
	public LoadingDialog progressDialog;

	/**
	 * Only restoreData creates this dialog, and handleRestoreResult dismisses it without a null
	 * check. handleRestoreResult therefore depends on restoreData having shown the dialog first.
	 */
	private LoadingDialog restoreDialog;

	/**
	 * The field initializer runs while the activity is being constructed on the main thread, so
	 * this Handler delivers its messages on the UI thread.
	 */
	private Handler handler = new SetCenterHandler(this);

	private void openAgreement() {
		// ACTION_VIEW goes to whatever app handles the link. If no such app exists, startActivity
		// throws, and the catch shows a toast instead of letting the app crash.
		try {
			Uri uri = Uri.parse("http://m.safeapp.example/appPush/agreement.html");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.dialog_nobrowser_msg);
		}
	}

	private void openSmsSet() {
		startActivity(new Intent(this, SmsSetActivity.class));
	}
	
	// 备份比较耗时，放到一个线程里去处理
	private void backupData() {
		// The backup itself runs on BackupThread so that zipping stays off the UI thread; its
		// message 1 carries the result that showBackupResult reports.
		new BackupThread(this, null).start();
	}

	private void showRestoreDialog() {

		// Nothing is restored here. The restore only goes ahead through the listener on the
		// positive button, which is given this activity.
		new AlertDialogBuilder(this)
				.setTitle(R.string.set_data_restore_warn_title)
				.setMessage(getString(R.string.set_data_restore_warn_msg))
				.setPositiveButton(R.string.set_data_restore,
						new RestoreConfirmClickListener(this))
				.setNegativeButton(R.string.agj_cancel,
						new RestoreCancelClickListener(this))
				.show();
	}

	/*
	 * 从压缩文件中提取数据文件
	 */
	private void restoreData() {
		/*
		 * 新建一个进度对话框，然后在子线程中提取数据，
		 * 执行完后获取的结果通过handler传到主线程中更新主界面
		 */
		if (FileUtils.exists(PathConstants.BACKUP_DIR
				+ "AllDataBackup.zip")) {
			// The dialog is shown before the thread starts, so it is on screen for the whole
			// extraction.
			restoreDialog = new LoadingDialog(this);
			restoreDialog.setMessage(getString(R.string.restore_wait_msg));
			restoreDialog.show();
			RestoreThread thread = new RestoreThread(
					this, null);
			thread.start();
		} else {
			// When the archive is missing, no thread starts and restoreDialog keeps its previous
			// value.
			showMessageDialog(getString(R.string.set_data_backup_notfound_msg));
		}
	}

	private View findItemIcon(int resId) {

		// A non-positive id returns null. A positive id that is not in the layout makes
		// findViewById return null, and the chained lookup then throws NullPointerException.
		if (resId <= 0) {
			return null;
		}
		return findViewById(resId).findViewById(R.id.itemRightIcon);
	}

	/**
	 * 返回当前主题对应的名称
	 * */
	public static String getThemeName(Context context) {

		// The stored index picks one entry of R.array.theme_value; for example, index 2 returns
		// the third entry. An index outside the array throws ArrayIndexOutOfBoundsException.
		int index = AppPrefs.getThemeIndex(context);
		String[] themeValues = context.getResources().getStringArray(
				R.array.theme_value);

		return themeValues[index];
	}

	private void handleRestoreResult(Message msg) {
		// The key must match the sender's spelling exactly. Bundle.getBoolean returns false for a
		// missing key, so a missing key is treated as a failed restore.
		boolean isunzipsucess = msg.getData().getBoolean("isunzipsucess");
		// The dialog is dismissed first, so it closes on both the success path and the failure
		// path.
		restoreDialog.dismiss();
		if (isunzipsucess) {
			// 恢复成功先置恢复过数据的标志位
			AppPrefs.setDataRestored(this, true);

			// Re-reads the protection flag from AppPrefs so the switch shows the stored state
			// after the restore.
			refreshCheckbox();

			// 根据开关状态重新加载防护数据
			if (AppPrefs.isBlockingEnabled(this)) {
				refreshProtection();
			} else {
				ActionDispatcher.resetState(this, false);
			}

            ToastUtil.showToast(getApplicationContext(), R.string.set_data_restore_success);
			Intent it = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the back stack, this screen included, so
			// MainActivity starts again as the only activity.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		} else {
            ToastUtil.showToast(this, R.string.set_data_restore_failure);
		}
	}

	private void showMessageDialog(String message) {
		new AlertDialogBuilder(this).setTitle(R.string.dialog_warn_title).setMessage(message)
				.setPositiveButton(R.string.agj_confirm, new MessageDialogClickListener(this)).show();
	}

	/**
	 * Turning protection off always saves the flag and stops protection, and it switches the
	 * strange-call filter off if that filter's preference is on. Turning it on saves the flag but
	 * starts protection, and the filter, only when blocking is enabled. The filter's preference
	 * itself is never changed here, so the filter is applied again on the next enable.
	 */
	private void setProtectionEnabled(boolean bEnabled) {
		if (bEnabled == false) {
			// 先关闭防护
			AppPrefs.setProtectionOn(this, false);
			ActionDispatcher.stopProtection(this);
			// 如果陌生来电处于启动状态，就需要关闭
			if (AppPrefs.isStrangeCallFilterOn(this)) {
				ActionDispatcher.setStrangeCallFilter(this, false, null);
			}
		} else {
			AppPrefs.setProtectionOn(this, true);
			// 如果是阻隔状态下，就完全开启
			if (AppPrefs.isBlockingEnabled(this)) {
				ActionDispatcher.startProtection(this);
				// 如果陌生来电处于启动状态，就需要开启
				if (AppPrefs.isStrangeCallFilterOn(this)) {
					ActionDispatcher.setStrangeCallFilter(this, true, null);
				}
			}
		}
	}

	private void showBackupResult(Message msg) {
		// As with restore, a missing "iszipsucess" key reads as false, and the failure toast is
		// shown.
		boolean iszipsucess = msg.getData().getBoolean("iszipsucess");
		if (iszipsucess) {
			ToastUtil.showToast(getApplicationContext(), R.string.set_data_backup_success);
		} else {
			ToastUtil.showToast(this, R.string.set_data_backup_failure);
		}
	}

	private void openBackupView() {
		Intent it = new Intent();
		it.setClass(this, BackUpMainView.class);
		startActivity(it);
	}

	private void showClearConfirm() {
		// DataCleanItemClickListener handles the chosen list entry. The cancel button has a null
		// listener, so pressing it only closes the dialog.
		new AlertDialogBuilder(this)
				.setTitle(R.string.set_clean_warn_tile)
				.setItems(R.array.set_data_clean_task_choice,
						new DataCleanItemClickListener(this))
				.setPositiveButton(R.string.agj_cancel, (DialogInterface.OnClickListener) null)// 不做任何动作
				.show();
	}

	/**
	 * While a download is already running, this shows its progress instead of starting a second
	 * check. The dialog starts at progress 0 with a maximum of 0. Otherwise BgLibScanner runs a
	 * fresh check.
	 */
	public void checkForUpdate() {
		if (AppPrefs.isUpdateDownloading(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = new LoadingDialog(this);
			progressDialog.setProgress(0);
			progressDialog.setStyle(1);
			progressDialog.setMessage(getString(R.string.update_dialog_title)
					+ getString(R.string.update_wait_tail));
			progressDialog.setMax(0);
			progressDialog.setIndeterminate(false);
			progressDialog.setDisplayMode(1);
			progressDialog.setOnCancelListener(new UpdateCancelListener(this));
			progressDialog.show();
		} else {
			new BgLibScanner(SetCenter.this).checkUpdate(0, false);
		}
	}

	public void showNotice(String path, String packName) {
		// A new BgLibScanner is created on every call. The method is public, so code outside this
		// activity can raise the notice with it.
		new BgLibScanner(SetCenter.this).showNotice(path, packName);
	}

	/**
	 * Builds an ACTION_SEND intent with a subject, a text, and a file URI to the installed
	 * package's sourceDir. It targets ShareResolverActivity explicitly instead of the system
	 * chooser. If the package lookup fails, the error is only printed and the intent is still
	 * sent.
	 */
	protected void shareApp() {
		String appPath = ""; 
	    try { 
	      appPath = "file:///" + getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir; 
	    } 
	    catch (Exception e) { 
	      e.printStackTrace(); 
	    } 
	    Intent shareIntent = new Intent(Intent.ACTION_SEND); 
	    // This flag lets the receiving activity read the URI placed in EXTRA_STREAM.
	    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 

	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
	    String text = getResources().getString(R.string.share_text); 
	    shareIntent.putExtra(Intent.EXTRA_TEXT, text); 
	    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(appPath)); 
	    shareIntent.setClass(this, ShareResolverActivity.class); 
	    shareIntent.setType("text/plain"); 
	    startActivity(shareIntent);
	}

	protected void openHelp() {
		// Uses the same pattern as openAgreement: when no app can open the page, a toast is shown
		// instead of a crash.
		try {
			Uri uri = Uri.parse("http://m.safeapp.example/wap/?a=help&type=android&from_union_id=5");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.dialog_nobrowser_msg);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// A view with no tag fails the unboxing with NullPointerException, and a non-Integer tag
		// fails with ClassCastException. Both are caught, key stays -1, no case matches, and the
		// click does nothing after super.onClick.
		int key = -1;
		try {
			key = (Integer) v.getTag();
		} catch (Exception e) {
		}

		// Each case matches a tag set in setItemTags, and no row carries 7 or 12 to 20. Adding or
		// renumbering a row means changing both places together.
		switch (key) {
		case 1:
			openFunctionSwitch();
			break;
		case 2:
			openFlowSetting();
			break;
		case 3:
			openFilterSet();
			break;
		case 4:
			openSoftwareDownload();
			break;
		case 5:
			showResetConfirm();
			break;
		case 6:
			openEnhancedComm();
			break;
		case 8:
			openSmsSet();
			break;
		case 9:
			openAgreement();
			break;
		case 10:
			Intent planTaskIntent = new Intent();
			planTaskIntent.setClass(SetCenter.this, PlanTaskView.class);
			startActivity(planTaskIntent);
			break;
		case 11: {
			Intent it = new Intent();
			it.setClass(this, SystemInfoActivity.class);
			ToastUtil.startActivitySafely(this, it);
		}
			break;
		case 21:
			shareApp();
			break;
		case 22:
			// The ids 200 and 100 match DIALOG_SUGGEST_ID and DIALOG_ABOUT_ID in onCreateDialog.
			// Managed dialogs are cached, so onCreateDialog builds each one once per activity
			// instance.
			showDialog(200);
			break;
		case 23:
			checkForUpdate();
			break;
		case 24:
			openHelp();
			break;
		case 25:
			showDialog(100);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUi looks up views. setClickListeners must come after
		// initUi, or the row fields would still be null.
		setContentView(R.layout.set_center);
		initUi();
		setClickListeners();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		final int DIALOG_ABOUT_ID = 100;
		final int DIALOG_SUGGEST_ID = 200;

		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT_ID: {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = li.inflate(R.layout.about_version, null);
			TextView tv = (TextView) view.findViewById(R.id.about_version_tv);
			String buildTime = AppPrefs.getBuildTime(SetCenter.this);
			String apkCode = ApkInfo.getApkCode(this);
			// The text is the build-time label plus the build time, followed by the apk code in
			// parentheses. For example, a code of 12 appends "(12)", and an empty code appends
			// nothing.
			tv.setText(new StringBuilder().append(getText(R.string.version_build_time)).append(buildTime)
					.append(TextUtils.isEmpty(apkCode) ? "" : "(" + apkCode + ")").toString());

			tv = (TextView) view.findViewById(R.id.about_version_tv2);
			tv.setText(getText(R.string.version_feature_id).toString()
					+ ContactNameResolver.getInstance(SetCenter.this).version);

			tv = (TextView) view.findViewById(R.id.about_version_tv3);
			tv.setText(new StringBuilder().append(getText(R.string.version_rule_version)).append(AgjScanEngine.getBgLibVerString())
					.toString());

			tv = (TextView) view.findViewById(R.id.about_version_tv4);
			// This line is set only for OS builds. For any other build, the TextView keeps the
			// text from the layout.
			if (ApkInfo.isOsBuild(ApkInfo.getBuildType(this)))
				tv.setText(R.string.version_home_import);

			dialog = new AlertDialogBuilder(SetCenter.this).setTitle(R.string.about).setView(view)
					.setPositiveButton(R.string.agj_confirm, new AboutDialogClickListener(this))
					.create();
			break;
		}
		case DIALOG_SUGGEST_ID: {
			View view = LayoutInflater.from(this).inflate(R.layout.suggest_dialog, null);

			TextView number = (TextView) view.findViewById(R.id.suggest_number);
			final TextView content = (TextView) view.findViewById(R.id.tv_content);
			Button ok = (Button) view.findViewById(R.id.ok);
			Button cancel = (Button) view.findViewById(R.id.cancel);

			// Pre-fills the number field with the saved value. A null result means nothing was
			// saved, and the field keeps its layout default.
			String numstr = AppPrefs.getString(this, "suggest_number", null);
			if (numstr != null) {
				number.setText(numstr);
			}

			// Both listeners receive the input views so they can read or clear what the user
			// typed.
			ok.setOnClickListener(new SuggestSubmitClickListener(this, number, content));
			cancel.setOnClickListener(new SuggestCancelClickListener(this, number));

			dialog = new AlertDialogBuilder(this).setTitle(R.string.suggest_dialog_title).setView(view).create();
			break;
		}
		default:
			// Any id other than the two above is passed to the superclass.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made in the sub-screens, such as the
		// theme or the protection state, show up here.
		refreshItems();
	}

	private void initUi() {
		initTitleBar();
		setupItems();
	}

	private void setupItems() {
		initItems();
		setItemTexts();
	}

	private void setClickListeners() {
		// All fifteen rows share this activity as their click listener, and onClick tells them
		// apart by tag. The checkbox row gets no click listener; its CheckBox has a change
		// listener instead.
		functionItem.setOnClickListener(this);
		flowItem.setOnClickListener(this);
		filterItem.setOnClickListener(this);
		softwareItem.setOnClickListener(this);
		resetItem.setOnClickListener(this);
		communicationItem.setOnClickListener(this);
		smsItem.setOnClickListener(this);
		agreementItem.setOnClickListener(this);
		planTaskItem.setOnClickListener(this);
		systemInfoItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		suggestItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		// 主开关按钮状态变化
		((CheckBox) checkboxItem.findViewById(R.id.set_summary_checkbox))
				.setOnCheckedChangeListener(new ProtectionCheckedChangeListener(this));

	}

	private void initItems() {
		bindItemViews();
		setItemTags();
	}

	private void setItemTags() {
		// These integers are the keys that onClick switches on.
		functionItem.setTag(1);
		flowItem.setTag(2);
		filterItem.setTag(3);
		softwareItem.setTag(4);
		resetItem.setTag(5);
		communicationItem.setTag(6);
		smsItem.setTag(8);
		agreementItem.setTag(9);
		planTaskItem.setTag(10);
		systemInfoItem.setTag(11);
		shareItem.setTag(21);
		suggestItem.setTag(22);
		updateItem.setTag(23);
		helpItem.setTag(24);
		aboutItem.setTag(25);
	}

	private void bindItemViews() {

		functionItem = findItemIcon(R.id.set_common_function);
		functionItem
				.setBackgroundResource(R.drawable.item_background_1_common);
		// This is the protection row. It gets a background but no tag, because only its inner
		// CheckBox reacts to the user.
		checkboxItem = findItemIcon(R.id.set_protection_check);
		checkboxItem
				.setBackgroundResource(R.drawable.item_background_middle_common);
		// 流量监控项位于主开关项之内
		flowItem = checkboxItem.findViewById(R.id.sj_action);
		flowItem.setBackgroundResource(R.drawable.item_background_top_paid);

		filterItem = findItemIcon(R.id.set_common_filter_set);
		filterItem
				.setBackgroundResource(R.drawable.item_background_1_common);
		softwareItem = findItemIcon(R.id.set_common_softdownload);
		softwareItem
				.setBackgroundResource(R.drawable.item_background_middle_common);
		resetItem = findItemIcon(R.id.set_common_reset);
		resetItem
				.setBackgroundResource(R.drawable.item_background_1_common);
		communicationItem = findItemIcon(R.id.set_common_commnication);
		communicationItem
				.setBackgroundResource(R.drawable.item_background_middle_common);
		// 短信设置只在API 19及以上显示
		smsItem = findItemIcon(R.id.set_common_sms);
		
		agreementItem = findItemIcon(R.id.set_agreement);
		shareItem = findItemIcon(R.id.set_share);
		suggestItem = findItemIcon(R.id.set_suggest);
		updateItem = findItemIcon(R.id.set_update);
		helpItem = findItemIcon(R.id.set_help);
		aboutItem = findItemIcon(R.id.about);
		// Shows the SMS row on KitKat and later and hides it below that. Each row after it gets
		// the other of the two backgrounds it uses on older versions.
		if(ToastUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT){
			smsItem.setVisibility(View.VISIBLE);
			smsItem.setBackgroundResource(R.drawable.item_background_1_common);
			
			agreementItem.setBackgroundResource(R.drawable.item_background_1_common);
			shareItem.setBackgroundResource(R.drawable.item_background_middle_common);
			suggestItem.setBackgroundResource(R.drawable.item_background_1_common);
			updateItem.setBackgroundResource(R.drawable.item_background_middle_common);
			helpItem.setBackgroundResource(R.drawable.item_background_1_common);
			aboutItem.setBackgroundResource(R.drawable.item_background_middle_common);
		}else{
			smsItem.setVisibility(View.GONE);
			agreementItem.setBackgroundResource(R.drawable.item_background_middle_common);
			shareItem.setBackgroundResource(R.drawable.item_background_1_common);
			suggestItem.setBackgroundResource(R.drawable.item_background_middle_common);
			updateItem.setBackgroundResource(R.drawable.item_background_1_common);
			helpItem.setBackgroundResource(R.drawable.item_background_middle_common);
			aboutItem.setBackgroundResource(R.drawable.item_background_1_common);
		}
		
		// These two rows are bound after the version branch, and their backgrounds do not depend
		// on it.
		planTaskItem = findItemIcon(R.id.set_sage_planTask);
		planTaskItem.setBackgroundResource(R.drawable.item_background_middle_common);
		systemInfoItem = findItemIcon(R.id.set_sage_system_info);
		systemInfoItem.setBackgroundResource(R.drawable.item_background_1_common);
	}

	private void setItemTexts() {

		setItemWithSummary(functionItem, R.string.set_function_switch,
				R.string.set_function_summary);
		setItemWithSummary(softwareItem, R.string.set_app_manager, null);
		setItemWithSummary(resetItem, R.string.set_reset_tags,
				R.string.set_reset_summary);
		setItemWithSummary(communicationItem, R.string.set_enhance_communication_top, null);
		setItemWithSummary(smsItem, R.string.set_sms_top, null);
		setItemWithSummary(agreementItem, R.string.set_safe_declare, null);
		setItemWithSummary(planTaskItem, R.string.set_plantask, null);
		setItemWithSummary(systemInfoItem, R.string.set_system_info, null);
		setItemWithSummary(shareItem, R.string.set_share, null);
		setItemWithSummary(suggestItem, R.string.set_suggest, null);
		setItemWithSummary(updateItem, R.string.set_update, null);

		setItemWithSummary(helpItem, R.string.set_help, null);
		setItemWithSummary(aboutItem, R.string.about, null);

	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.centerview);
		titleView.setTitleText(R.string.set_center_name);

		titleView.setBackListener(new SetCenterTitleListener(this));
	}

	private void refreshProtection() {
		// The state is reset first. The static reloading flag stays true only while
		// registerObservers runs, so code that checks it during registration can tell a reload
		// from a first load.
		ActionDispatcher.resetState(this, false);

		// 重新注册并加载防护数据
		ActionDispatcher.reloading = true;
		ActionDispatcher.registerObservers(this);
		ActionDispatcher.reloading = false;
	}

	private void refreshItems() {
		refreshVersionText();
		refreshCheckbox();
	}

	private void refreshCheckbox() {
		// The switch state comes from AppPrefs.isProtectionOn on every call.
		setItemWithSummaryStrings(true, checkboxItem,
				R.string.set_protection_check, null,
				AppPrefs.isProtectionOn(this));
	}

	private void refreshVersionText() {
		// Sets the filter row's summary to the theme label, a space, and the current theme name
		// from getThemeName.
		setItemWithSummaryText(filterItem, R.string.set_home_filter,
				getText(R.string.set_theme_name) + " "
						+ getThemeName(SetCenter.this));
	}

	private void openEnhancedComm() {
		Intent setIntent = new Intent(this,
				EnhancedCommunicationsSetActivity.class);
		startActivity(setIntent);
	}

	private void openSoftwareDownload() {
		startActivity(new Intent(this, SoftwareDownLoadSetActivity.class));
	}

	private void openFlowSetting() {
		startActivity(new Intent(this, FlowSettingActivity.class));
	}

	private void openFilterSet() {
		startActivity(new Intent(this, FilterSetActivity.class));
	}

	private void openFunctionSwitch() {
		startActivity(new Intent(this, FunctionSwitchSetActivity.class));
	}

	private void showResetConfirm() {
		// Works like showClearConfirm, but lists the reset entries and passes the choice to
		// ResetItemClickListener.
		new AlertDialogBuilder(this)
				.setTitle(R.string.set_clean_warn_tile)
				.setItems(R.array.set_reset_entry,
						new ResetItemClickListener(this))
				.setPositiveButton(R.string.agj_cancel, (DialogInterface.OnClickListener) null)// 不做任何动作
				.show();
	}
}
