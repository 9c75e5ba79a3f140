/*
 * Shows a user-centre menu of six items and routes each tap to another screen. onClick builds an
 * Intent per item and starts it, ignoring failures. The VIP item goes through checkVipAndOpen
 * instead: it asks the user to set a VIP password if none is stored, asks for it again once the
 * last check is a minute or more old, and otherwise opens VipCenter directly. The password dialogs
 * pass their fields to listener classes, and passwordSet, changed through setPasswordSet, chooses
 * the set-password dialog's message. onResume shows the security code as the VIP item's summary.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpAccountView;
import com.belvatro.safe.backup.BackUpMainView;
import com.belvatro.safe.vip.VipCenter;

import java.util.Calendar;
import java.util.Date;

import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.PasswordResetListener;
import unnamed.PasswordSetListener;
import unnamed.SettingsPrefs;
import unnamed.ShowPasswordListener;
import unnamed.ShowVipPasswordListener;
import unnamed.VipPasswordListener;

public class UserCenter extends Activity implements View.OnClickListener {

	private MyView userManagerItem;
	private MyView backupCloudItem;
	private MyView burglarItem;
	private MyView vipMenuItem;
	private MyView activityItem;
	private MyView thirdLockItem;
	
	private boolean passwordSet = false;

	private View inflateLayout(int id) {
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; a null root with
		// attachToRoot false returns a detached view to place inside a dialog.
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		return inflater.inflate(id, null, false);
	}

	/**
	 * Must run after setContentView, since findViewById searches that layout; this activity is the
	 * click listener for every item.
	 */
	private void bindViews() {
		this.userManagerItem = ((MyView) findViewById(R.id.last_user_manager));
		this.backupCloudItem = ((MyView) findViewById(R.id.last_last_backup_cloud));
		this.burglarItem = ((MyView) findViewById(R.id.last_burglarkavass));
		this.vipMenuItem = ((MyView) findViewById(R.id.last_vip_menu));
		this.activityItem = ((MyView) findViewById(R.id.last_huo_dong));
		this.thirdLockItem = ((MyView) findViewById(R.id.thrid_software_lock));
		
		this.userManagerItem.setOnClickListener(this);
		this.backupCloudItem.setOnClickListener(this);
		this.burglarItem.setOnClickListener(this);
		this.vipMenuItem.setOnClickListener(this);
		this.activityItem.setOnClickListener(this);
		this.thirdLockItem.setOnClickListener(this);
	}

	// 未设置密码时先设置密码；距上次验证超过一分钟需重新输入密码
	private void checkVipAndOpen() {
		// A null stored VIP password means none has been set, so dialog 700 asks for a new one.
		if (SettingsPrefs.getVipPassword(this) == null) {
			showDialog(700);
		} else {		
			Date date = new Date(System.currentTimeMillis());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Field 12 is Calendar.MINUTE, so the threshold is one minute before now. Example: a
			// check 90 seconds ago is at or before it and dialog 800 is shown, while one 30
			// seconds ago opens VipCenter without asking. Equality also counts as expired.
			calendar.add(12, -1);
			if (VipCenter.lastCheckTime <= calendar.getTimeInMillis())
				showDialog(800);
			else
				openVipCenter();
		}
	}

	/**
	 * Managed dialogs are built once per id, so the flag only affects dialog 700's message if it
	 * is set before that dialog is first created.
	 */
	public static boolean setPasswordSet(UserCenter ui, boolean passwordSet) {
		ui.passwordSet = passwordSet;
		return ui.passwordSet;
	}

	/**
	 * Most items get an explicit target class; the VIP entry leaves the Intent empty and does its
	 * own navigation in checkVipAndOpen.
	 */
	public void onClick(View item) {
		int id = item.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.last_user_manager:
			intent.setClass(this,BackUpAccountView.class);
			break;
			
		case R.id.last_last_backup_cloud:
			intent.setClass(this,BackUpMainView.class);
			break;
			
		case R.id.last_burglarkavass:
			intent.setClass(this,BgPasswordView.class);
			break;
			
		case R.id.thrid_software_lock:
			// Opens the same activity as the burglar item; the two differ only by the "type" extra
			// of 1.
			intent.putExtra("type", 1);
			intent.setClass(this,BgPasswordView.class);
			break;
			
		case R.id.last_vip_menu:
			checkVipAndOpen();
			break;
			
		case R.id.last_huo_dong:
			Uri uri = Uri.parse("http://m.vendor.example/wap/?m=Events");
			// Replaces the Intent with a VIEW action on the web address, so any installed app able
			// to show it may handle it.
			intent = new Intent("android.intent.action.VIEW", uri);
			break;
			
		}
		
		try{
			// Any exception from startActivity, such as having no matching activity, is caught and
			// ignored.
			startActivity(intent);
		}
		catch(Exception e){
		}
	}

	public void openVipCenter() {
		Intent intent = new Intent();
		intent.setClassName(this, VipCenter.class.getName());
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the window is created
		// translucent and without a title bar.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_main);
		bindViews();	
	}

	/**
	 * Each dialog is built once per id and then reused, so the fields cleared below are cleared
	 * only on first creation.
	 */
	protected Dialog onCreateDialog(int id) {
		AppDialog dialog = null;
		View dialogView;
		AppDialogBuilder builder;
		switch (id) {
		case 700: // 设置或重设密码
			dialogView = inflateLayout(R.layout.confirm_pwd);
			EditText editText1=(EditText) dialogView.findViewById(R.id.confirm_pwd1);
			EditText editText2=(EditText) dialogView.findViewById(R.id.confirm_pwd2);
			editText1.setText("");
			editText2.setText("");
			CheckBox showPasswordBox = (CheckBox) dialogView.findViewById(R.id.show_password);
			editText1.setTextColor(getResources().getColor(R.color.text_bg));
			editText2.setTextColor(getResources().getColor(R.color.text_bg));
			showPasswordBox.setTextColor(getResources().getColor(R.color.text_bg));
			showPasswordBox.setOnCheckedChangeListener(new ShowPasswordListener(this,showPasswordBox,editText1,editText2));
			// One listener instance receives both buttons, together with both fields and the
			// dialog id.
			PasswordSetListener passwordSetListener = new PasswordSetListener(
					this, editText1, editText2, id);
			builder = new AppDialogBuilder(this);
			builder
					.setTitle(R.string.notify_title)
					.setView(dialogView);
				// The message follows passwordSet at creation time: reset wording when true,
				// first-time wording otherwise.
				if (passwordSet == true){
					builder.setMessage(R.string.pref_vip_security_password_reset);	
				} else {
					builder.setMessage(R.string.pref_vip_security_password_first);
				}
				builder.setPositiveButton(android.R.string.ok, passwordSetListener)
					.setNegativeButton(android.R.string.cancel,
							passwordSetListener);
			dialog = builder.create();
			break;

		case 800: // 输入VIP密码
			dialogView = inflateLayout(R.layout.vip_pwd);
			EditText passwordText = (EditText) dialogView.findViewById(R.id.input_pwd);
			passwordText.setText("");
			CheckBox showVipPasswordBox = (CheckBox) dialogView.findViewById(R.id.show_password);
			showVipPasswordBox.setOnCheckedChangeListener(new ShowVipPasswordListener(this,showVipPasswordBox,passwordText));
			// The same listener serves ok, forgot-password and cancel, and receives the input
			// field and the dialog id.
			VipPasswordListener vipPasswordListener = new VipPasswordListener(this,passwordText, id);
			builder = new AppDialogBuilder(this);
			// The message is the input prompt followed directly by the stored security code.
			builder
					.setTitle(R.string.notify_title)
					.setView(dialogView)					
					.setMessage(getResources().getString(R.string.input_vip_password)+SettingsPrefs.getSecurityCode(this))
					.setPositiveButton(R.string.ok, vipPasswordListener)
					.setNeutralButton(R.string.forget_the_password,
							vipPasswordListener)
					.setNegativeButton(R.string.cancel, vipPasswordListener);
			dialog = builder.create();
			
			break;

		case 1300: // 显示安全码的密码输入框
			dialogView = inflateLayout(R.layout.vip_pwd);
			EditText codeText = (EditText) dialogView.findViewById(R.id.input_pwd);
			codeText.setText("");
			// HideReturnsTransformationMethod shows the typed text in plain form, and the
			// show-password box is hidden.
			codeText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			((CheckBox) dialogView.findViewById(R.id.show_password)).setVisibility(View.GONE);
			PasswordResetListener passwordResetListener = new PasswordResetListener(this,codeText, id);
			builder = new AppDialogBuilder(this);
			// The security code is inserted into the format string resource with String.format.
			builder
					.setTitle(R.string.notify_title)
					.setView(dialogView)				
					.setMessage(String.format(getString(R.string.pref_vip_security_password_code), SettingsPrefs.getSecurityCode(this)))
					.setPositiveButton(R.string.ok, passwordResetListener)
					.setNegativeButton(R.string.cancel,passwordResetListener);
			dialog = builder.create();
			break;
		}
		return dialog;

	   
	}

	protected void onResume() {
		super.onResume();
		// Read on every resume, so a security code changed on another screen appears when the user
		// returns here.
		vipMenuItem.setSummary(SettingsPrefs.getSecurityCode(this));
	}

}
