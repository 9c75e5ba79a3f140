/*
 * Anti-theft main screen: a four-tab pager under a title bar with a settings action icon. onCreate
 * may queue a daily reminder and a SIM-change dialog, then builds the tabs. onResume shows the
 * title icons only while the guard is on and a SIM is ready. onCreateDialog builds dialogs by id:
 * 1 is the SIM change, 1000 the text password, 1001 the pattern password, and 2000 the reminder.
 * answerPasswordDialog routes the text dialog's buttons either to opening PickproofSetting or to
 * texting the password to the stored numbers.
 */
package com.belvatro.safe.pickproof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import unnamed.PasswordDialogBuilder;
import unnamed.FourthTab;
import unnamed.FirstTab;
import unnamed.SecondTab;
import unnamed.ThirdTab;
import unnamed.PickproofBackClickListener;
import unnamed.GraphicPasswordDialogListener;
import unnamed.ReminderCancelListener;
import unnamed.ReminderOkListener;
import unnamed.ActionIconClickListener;
import unnamed.ConfirmDialogCancelListener;
import unnamed.ConfirmDialogOkListener;
import unnamed.PasswordShowCheckListener;
import unnamed.PasswordDialogListener;
import unnamed.ClearPasswordListener;
import unnamed.PasswordCancelCallback;
import unnamed.GraphicPasswordCallback;
import unnamed.TabItem;
import unnamed.TabChangeListener;
import unnamed.DeviceStateChecker;
import unnamed.ToastUtil;
import unnamed.AlertDialogBuilder;
import unnamed.ErrorLogger;
import unnamed.AppPrefs;

public class PickproofView extends BaseFragmentActivity implements
		TabChangeListener {
	/**
	 * Static flag, cleared in onDestroy.
	 */
	public static boolean isActive = false;
	private String subscriberId;
	private MyTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The reminder needs all four: reminder on, a text password, guard on and a pattern lock.
		if (AppPrefs.isReminderEnabled(this)
				&& AppPrefs.getPassword(this, false) != null
				&& AppPrefs.isPickproofEnabled(this)
				&& AppPrefs.hasPatternLock(this)) {
			long lastTime = AppPrefs.getLastReminderTime(this);
			long currTime = System.currentTimeMillis();
			// Whole hours since the last reminder. For example, 90,000,000 ms gives 25, so dialog
			// 2000 shows once at least a day has passed.
			long mins = (currTime - lastTime) / 1000 / 60 / 60;
			if (mins >= 24) {
				showDialog(2000);
			}
		}
		// Without a text password, backup mail and security are switched off.
		if (AppPrefs.getPassword(this, false) == null) {
			AppPrefs.setBackupEmailEnabled(this, false);
			AppPrefs.setSecurityEnabled(this, false);
		}
		titleView = (MyTitleView) findViewById(R.id.headView);
		titleView.setBackClickListener(new PickproofBackClickListener(this));
		titleView.setTitleResource(R.string.set_pickproof);
		titleView.addDefaultActionIcon(1, R.drawable.ic_menu_setting,
				new ActionIconClickListener(this));
		subscriberId = TelephoneInfoUtil.getSubscriberId(this);
		// No ready SIM: the icons are hidden and a toast explains; onResume hides them again.
		if (!DeviceStateChecker.isSimReady(this)) {
			titleView.setIconContainerVisibility(View.GONE);
			ToastUtil.showToast(getApplicationContext(), R.string.security_no_sim_tip);
		}
		// The SIM check runs only with a readable id and the check enabled. A missing saved id
		// counts as a change.
		if (subscriberId != null && subscriberId.length() > 0) {
			if (AppPrefs.isSimCheckEnabled(this)) {
				String savedSubscriberId = AppPrefs
						.getSavedSubscriberId(this);
				if (savedSubscriberId == null
						|| !savedSubscriberId.equals(subscriberId)) {
					showDialog(1);
				}
			}
		}

		initTabs();
	}

	// 显示密码验证对话框
	public static void showSecurityDialog(PickproofView pickproofView,
			boolean isMobileOrEmail) {
		pickproofView.showSecurityDialog(isMobileOrEmail);
	}
	
	// 显示密码验证对话框
	private void showSecurityDialog(boolean isMobileOrEmail){
		// true opens the pattern dialog 1001, false the text dialog 1000.
		if(isMobileOrEmail){
			showDialog(1001);
		}else{
			showDialog(1000);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	/**
	 * The add order fixes tab positions 0 to 3. Tab 0 is selected before the change listener is
	 * attached.
	 */
	private void initTabs(){
		TabItem tab1 = new FirstTab();
		tab1.setTitle(getString(R.string.tab_prevent));
		fragmentList.add(tab1);
		TabItem tab2 = new SecondTab();
		tab2.setTitle(getString(R.string.tab_timer));
		fragmentList.add(tab2);
		TabItem tab3 = new ThirdTab();
		tab3.setTitle(getString(R.string.tab_zone));
		fragmentList.add(tab3);

		TabItem tab4 = new FourthTab();
		tab4.setTitle(getString(R.string.tab_risk));
		fragmentList.add(tab4);
		tabHelper.setTabs(fragmentList);
		setCurrentTab(0);
		tabHelper.setTabChangeListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialogBuilder(this).setTitle(R.string.pickproof_change_sim_title)
			.setMessage(R.string.pickproof_change_sim_msg)
			.setPositiveButton(R.string.sure, new ConfirmDialogOkListener(this))
			.setNegativeButton(R.string.cancel, new ConfirmDialogCancelListener(this))
			.create();
			break;
		case 1001:
			// 图形密码提醒
			PasswordDialogBuilder mP = new PasswordDialogBuilder();
			// The stored pattern is passed in for comparison.
			mP.init(this, "防盗卫士", "请输入防盗卫士图形密码", null, null, null, AppPrefs.getPassword(this, true), false, true);
			// 图形密码回调
			mP.setCallback(new GraphicPasswordCallback(this));
			// 生成图形解锁密码对话框
			AlertDialogBuilder patternDialogBuilder = new AlertDialogBuilder(this);
			patternDialogBuilder.setView(mP.getView());
			// 取消
			patternDialogBuilder.setOnCancelListener(new GraphicPasswordDialogListener(this));
			
			dialog = patternDialogBuilder.create();
			break;
		case 1000:
			
			// 密码输入框
			View inflater = ToastUtil.inflate(this,R.layout.pickproof_password_dialog);
			final EditText editPassword = (EditText) inflater.findViewById(R.id.et_password);
			editPassword.setText("");
			// 显示密码
			CheckBox showCb =  (CheckBox) inflater.findViewById(R.id.show_pwd_checkbox);
			showCb.setOnCheckedChangeListener(new PasswordShowCheckListener(this, showCb, editPassword));
			PasswordDialogListener mPCL = new PasswordDialogListener(this, editPassword);
			AlertDialogBuilder builder = new AlertDialogBuilder(this)
					.setTitle(R.string.set_pickproof)
					.setView(inflater)
					.setMessage(getResources().getString(R.string.dialog_warning_password));
			builder.setPositiveButton(R.string.submit, mPCL);
			builder.setNeutralButton(R.string.undo, mPCL);
			builder.setNegativeButton(R.string.cancel, mPCL);
			// 清除图形密码
			if (AppPrefs.getPassword(PickproofView.this, false) != null && AppPrefs.getPassword(PickproofView.this, true) != null) {
				builder.setRightButton(R.drawable.alert_icon, new ClearPasswordListener(this));
			}
			// 取消回调
			builder.setOnCancelListener(new PasswordCancelCallback(this, editPassword));
			
			dialog = builder.create();
			break;
		case 2000:
			// Runs only when the dialog is first built, since it is cached until removed.
			AppPrefs.setReminderShown(PickproofView.this, false);
			// 提醒对话框
			AlertDialogBuilder reminderBuilder = new AlertDialogBuilder(this);
			reminderBuilder.setTitle(R.string.new_encryption_first_title);
			reminderBuilder.setMessage(R.string.new_encryption_title);
			reminderBuilder.setPositiveButton(R.string.start, new ReminderOkListener(this)).setNegativeButton(R.string.cancel,
					new ReminderCancelListener(this));
			dialog = reminderBuilder.create();
			break;
		}
		return dialog;
	}

	public static void sendPasswordSms(PickproofView pickproofView, boolean emailValid) {
		pickproofView.sendPasswordSms(emailValid);
	}

	private void sendPasswordSms(boolean emailValid){
		// Each non-empty number gets the same message containing the text password. isSms is true
		// if either send ran, and emailValid picks the success text. An exception logs, shows an
		// error toast and skips any send not yet made.
		boolean isSms = false;
		String friendMobileID = AppPrefs.getPhoneNumber(PickproofView.this);
		String backUpEmail = AppPrefs.getBackupNumber(PickproofView.this);
		try {
			if (friendMobileID != null && friendMobileID.length() > 0) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(
						friendMobileID,
						null,
						getResources().getString(R.string.send_password)
								+ AppPrefs.getPassword(PickproofView.this, false)
								+ getResources().getString(R.string.send_password_tail),
						null, null);
				isSms = true;
			}
			if (backUpEmail != null && backUpEmail.length() > 0) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(
						backUpEmail,
						null,
						getResources().getString(R.string.send_password)
								+ AppPrefs.getPassword(PickproofView.this, false)
								+ getResources().getString(R.string.send_password_tail),
						null, null);
				isSms = true;
			}

			if (isSms) {
				ToastUtil.showToast(PickproofView.this.getApplicationContext(),
						emailValid?R.string.send_password_sucess_email:R.string.send_password_sucess);
			}else{
				ToastUtil.showToast(PickproofView.this.getApplicationContext(), R.string.send_password_failure);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			ToastUtil.showToast(PickproofView.this.getApplicationContext(),
					R.string.send_password_error);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Icons show only while the guard is on. The SIM check afterwards can hide them again.
		if (AppPrefs.isPickproofEnabled(this)) {
			titleView.setIconContainerVisibility(View.VISIBLE);
		} else {
			titleView.setIconContainerVisibility(View.GONE);
		}
		if (!DeviceStateChecker.isSimReady(this)) {
			titleView.setIconContainerVisibility(View.GONE);
		}
	}

	/**
	 * The password dialog's buttons: submit opens the settings with the right password (a wrong
	 * one is refused), "forgot" sends the password to the safe phone.
	 */
	public static void answerPasswordDialog(PickproofView view, EditText password, int which) {
		// Input is trimmed, the field cleared and dialog 1000 removed, so the next show starts
		// empty. Neutral sends with emailValid true when a backup number exists. Positive opens
		// settings only on an exact match. Cancel does nothing more.
		String typed = password.getText().toString().trim();
		password.setText("");
		view.removeDialog(1000);
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			sendPasswordSms(view, AppPrefs.getBackupNumber(view).length() > 0);
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			if (typed.equals(AppPrefs.getPassword(view, false))) {
				view.startActivity(new Intent(view, PickproofSetting.class));
			} else {
				ToastUtil.showToast(view.getApplicationContext(), R.string.pickproof_wrong_password);
			}
		}
	}

	public static String getSubscriberId(PickproofView pickproofView) {
		return pickproofView.subscriberId;
	}

	@Override
	public int getLayoutId() {
		return R.layout.my_fragmentactivity_layout;
	}

	@Override
	public void setPagerBackground(int color) {
		// The color argument is not used; only the pager is passed on.
		ToastUtil.bindPager(viewPager);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
