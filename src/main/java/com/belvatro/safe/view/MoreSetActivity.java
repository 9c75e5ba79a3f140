/*
 * Builds a settings screen of four items and maps each click, by the Integer tag set on the item,
 * to the plan task screen, the enhanced communications screen, a reset dialog or the system info
 * screen. The reset dialog and the dialogs after it hand their choices to listener objects, which
 * call back through the public static helpers because the action methods are private. Those paths
 * lead to a backup, a restore from AllDataBackup.zip or a clear-data confirmation. Thread results
 * come back as Messages through dispatchZipExtracted and dispatchUnzipFinished. getHandler exposes
 * the MoreSetHandler built over this activity.
 */
package com.belvatro.safe.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.SystemInfoActivity;
import com.belvatro.safe.backup.BackUpMainView;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.plantask.PlanTaskView;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.AppPrefs;
import unnamed.ActionDispatcher;
import unnamed.BackClickListener;
import unnamed.BackupThread;
import unnamed.CancelListener;
import unnamed.ClearDataListener;
import unnamed.ConfirmListener;
import unnamed.FileUtils;
import unnamed.MessageOkListener;
import unnamed.MoreSetHandler;
import unnamed.ResetConfirmListener;
import unnamed.RestoreThread;
import unnamed.ToastUtil;
import unnamed.WaitDialog;

public class MoreSetActivity extends SetActivity{

	private View planTaskItem, communicationsItem, resetItem, systemInfoItem;
	private MyTitleView titleView;
	private WaitDialog restoreDialog;
	private WaitDialog backupDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_set);
		initViews();
	}
	
	/**
	 * Returns the right-image child inside the group layout with the given id. That child, not the
	 * group, gets the background, tag and click listener. An id of zero or less gives null.
	 */
	private View findItemView(int itemId) {
		if (itemId <= 0){
			return null;
		}
		return findViewById(itemId).findViewById(R.id.app_item_right_image);
	}
	
	private void setupItems() {
		initItemViews();
		bindClickListeners();
	}
	
	/**
	 * Order matters: setupItems fills the four item fields that setItemTitles then reads, so the
	 * title step can move but the items must be found first.
	 */
	private void initViews() {
		setupTitleView();
		setupItems();
		setItemTitles();
	}
	
	private void setupTitleView() {
		titleView = (MyTitleView) findViewById(R.id.my_title_layout);
		titleView.setTitleResource(R.string.set_more_title);
		titleView.setBackClickListener(new BackClickListener(this));
	}
	
	private void initItemViews() {
		findItems();
		setItemTags();
	}
	
	/**
	 * These tags are the only link between a view and its action: onClick switches on the same
	 * values 1 to 4, so changing one here means changing the matching case.
	 */
	private void setItemTags() {
		planTaskItem.setTag(1);
		communicationsItem.setTag(2);
		resetItem.setTag(3);
		systemInfoItem.setTag(4);
	}
	
	private void findItems() {
		planTaskItem = findItemView(R.id.full_plantask_set_group);
		planTaskItem.setBackgroundResource(R.drawable.setting_item_backgroud1);
		communicationsItem = findItemView(R.id.full_communications_set_group);
		communicationsItem.setBackgroundResource(R.drawable.setting_item_backgroud2);
		resetItem = findItemView(R.id.reset_set_group);
		resetItem.setBackgroundResource(R.drawable.setting_item_backgroud1);
		systemInfoItem = findItemView(R.id.systeminfo_set_group);
		systemInfoItem.setBackgroundResource(R.drawable.setting_item_backgroud2);
	}
	
	private void bindClickListeners() {
		planTaskItem.setOnClickListener(this);
		communicationsItem.setOnClickListener(this);
		resetItem.setOnClickListener(this);
		systemInfoItem.setOnClickListener(this);
	}
	
	private void setItemTitles() {
		bindItemText(planTaskItem,R.string.set_plantask_name,null);
		bindItemText(communicationsItem,R.string.enhanced_communications_title,null);
		bindItemResources(resetItem,R.string.set_reset_name, R.string.set_reset_explain);
		bindItemText(systemInfoItem,R.string.set_systeminfo_name,null);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Stays -1 when the view has no tag or a tag that is not an Integer, because the failed
		// cast is swallowed. No case matches -1, so such clicks do nothing here beyond
		// super.onClick.
		int tag = -1;
		try {
			tag = (Integer) view.getTag();
		} catch (Exception e) {
		}
		
		switch (tag) {
		case 1:
			openPlanTaskView();
			break;
		case 2:
			openEnhancedCommunications();
			break;
		case 3:
			showResetDialog();
			break;
		case 4:
			openSystemInfoActivity();
			break;
		}
	}
	
	private void openPlanTaskView() {
		Intent it=new Intent();
		it.setClass(this, PlanTaskView.class);
	    ToastUtil.openActivity(this, it);
	}
	
	private void openEnhancedCommunications() {
		startActivity(new Intent(this,EnhancedCommunicationsSetActivity.class));
	}
	
	private void openSystemInfoActivity() {
		Intent it=new Intent();
		it.setClass(this, SystemInfoActivity.class);
	    ToastUtil.openActivity(this, it);
	}
	
	/**
	 * 确认重置
	 * 
	 */
	private void showResetDialog() {
		
		// First step of the reset chain. Picking an item from reset_items is handled by
		// ResetConfirmListener. The btn_no button gets no listener.
		AlertDialogBuilder dialog=new AlertDialogBuilder(this);
		dialog.setTitle(R.string.dialog_reset_name);
		dialog.setItems(R.array.reset_items, new ResetConfirmListener(this));
		dialog.setPositiveButton(R.string.btn_no, (DialogInterface.OnClickListener) null);
		dialog.show();
	}

	/**
	 * Lets an outside listener reach the private showConfirmDialog. The other static wrappers
	 * below do the same for their own methods.
	 */
	public static void showConfirmDialogStatic(MoreSetActivity moreSetActivity) {
		moreSetActivity.showConfirmDialog();
	}

	/**
	 * 备份数据
	 */
	private void openBackupView() {

		Intent it = new Intent();
		it.setClass(this, BackUpMainView.class);
		startActivity(it);
	}

	public static void openBackupViewStatic(MoreSetActivity moreSetActivity) {
		moreSetActivity.openBackupView();
	}

	/**
	 * Second dialog of the reset chain. Its choices come from data_items and go to
	 * ConfirmListener; backupChoiceFor shows how index 0 and other indexes are split.
	 */
	private void showConfirmDialog() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.dialog_reset_name);
		dialog.setItems(R.array.data_items,
				new ConfirmListener(this));
		dialog.setPositiveButton(R.string.btn_no, (DialogInterface.OnClickListener) null);
		dialog.show();
	}

	/**
	 * 进行备份
	 */
	private void startBackupThread() {
		// A wait dialog is shown while the backup thread runs; onZipExtracted dismisses it.
		backupDialog = new WaitDialog(this);
		backupDialog.show();
		new BackupThread(this, null).start();
	}
	
	public static void startBackupThreadStatic(
			MoreSetActivity moreSetActivity){
		moreSetActivity.startBackupThread();
	}
	
	public static void dispatchMessageDialog(
			MoreSetActivity moreSetActivity,String msg){
		moreSetActivity.showMessageDialog(msg);
	}

	public static void showClearDataDialogStatic(
			MoreSetActivity moreSetActivity) {
		moreSetActivity.showClearDataDialog();
	}

	// 清空数据
	private void showClearDataDialog() {

		new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_clear_data_title)
				.setMessage(this.getString(R.string.dialog_clear_data_message))
				.setPositiveButton(R.string.dialog_clear_data_confirm,
						new ClearDataListener(this))
						.setNegativeButton(R.string.btn_no,
								new CancelListener(this)).show();
	}

	/**
	 * 开始进行数据恢复
	 */
	private void startUnzip() {
		// The restore source is a fixed file name under AppConstants.dataPath. When it is missing,
		// no thread starts and no wait dialog is created; the user only sees the no-data message.
		if(FileUtils.exists(AppConstants.dataPath+
				"AllDataBackup.zip")){
			restoreDialog = new WaitDialog(this);
			restoreDialog.setMessage(getString(R.string.notice_restore_data));
			restoreDialog.show();
			new RestoreThread(this, null).start();
		}else{
			showMessageDialog(this.getString(R.string.set_restore_nodata_message));
		}
	}

	private void showMessageDialog(String message) {
		AlertDialogBuilder dialog=new AlertDialogBuilder(this);
		dialog.setTitle(R.string.config_warn);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.btn_ok,
				new MessageOkListener(this));
		dialog.show();
	}
	
	/**
	 * Handles the backup thread's result, read from the "iszipsucess" boolean in the message
	 * bundle; a missing key reads as false, so it is reported as an error.
	 */
	private void onZipExtracted(Message msg){
		boolean result = false;
		Bundle data = msg.getData();
		result = data.getBoolean("iszipsucess");
		// backupDialog is only assigned in startBackupThread, so it is null if a result arrives
		// without that call.
		if (backupDialog != null){
			backupDialog.dismiss();
		}
		if (result == true){
			ToastUtil.showToast(getApplicationContext(), R.string.notice_backup_data_success);
		}else{
			ToastUtil.showToast(this, R.string.notice_backup_data_error);
		}
	}
		
	public static void dispatchZipExtracted(MoreSetActivity moreSetActivity,Message msg){
		moreSetActivity.onZipExtracted(msg);
	}
	
	/**
	 * Handles the restore result from the "isunzipsucess" key. It dismisses restoreDialog, which
	 * only startUnzip assigns, before acting on the outcome.
	 */
	private void onUnzipFinished(Message msg){
		boolean result = false;
		Bundle data = msg.getData();
		result = data.getBoolean("isunzipsucess");
		restoreDialog.dismiss();
		if (result == true){
			// On success the guide is marked as shown. Settings are then reloaded in one of two
			// ways, depending on AppPrefs.isRestoreRequired.
			AppPrefs.setGuideShown(this, true);
			if (AppPrefs.isRestoreRequired(this)){
				applyRestoredSettings();
			}else{
				ActionDispatcher.reloadSettings(this,false);
			}

			ToastUtil.showToast(getApplicationContext(), R.string.notice_restore_data_success);
			Intent it = new Intent(this, MainActivity.class);
			// NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and removes the
			// activities already in it, this screen included. The app comes back up on the
			// restored data.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		}else{
			ToastUtil.showToast(this, R.string.notice_restore_data_error);
		}
	}

	public static Handler getHandler(MoreSetActivity moreSetActivity){
		return moreSetActivity.handler;
	}
	
	public static void dispatchUnzipFinished(MoreSetActivity moreSetActivity,Message msg){
		moreSetActivity.onUnzipFinished(msg);
	}
	
	public static void startUnzipStatic(MoreSetActivity moreSetActivity){
		moreSetActivity.startUnzip();
	}
	
	/**
	 * Reloads with the two-argument form first, then runs the one-argument reload with
	 * ActionDispatcher.restoring set to true. The flag is reset straight after, so it holds only
	 * for that one call.
	 */
	private void applyRestoredSettings(){
		ActionDispatcher.reloadSettings(this,false);
		ActionDispatcher.restoring = true;
		ActionDispatcher.reloadSettings(this);
		ActionDispatcher.restoring = false;
	}

	/**
	 * A field initializer, so the handler exists as soon as the activity is constructed, before
	 * onCreate and before any thread is started.
	 */
	private Handler handler = new MoreSetHandler(this);

	/** The backup choice (data_items): 0 to the storage card, 1 to the account backup screen. */
	public static void backupChoiceFor(MoreSetActivity moreSetActivity, int which) {
		// Only index 0 starts the backup thread. Every other value, including an unexpected or
		// negative one, opens the backup view.
		if (which == 0) {
			moreSetActivity.startBackupThread();
		} else {
			moreSetActivity.openBackupView();
		}
	}
}
