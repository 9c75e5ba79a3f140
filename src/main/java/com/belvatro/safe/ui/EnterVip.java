/*
 * Activity without a layout of its own that guards entry to VipCenter behind the safebox password.
 * onCreate calls checkVip, which shows dialog 700 when no password is stored, or dialog 800 when
 * the password was last entered a minute or more ago, and otherwise goes straight to
 * startVipCenter. onCreateDialog builds these dialogs and dialog 1300 and wires their buttons to
 * listener classes that receive this activity and the dialog id. renewalMode, set through the
 * static setter, changes only the message shown in dialog 700.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.vip.VipCenter;

import java.util.Calendar;
import java.util.Date;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.EnterVipInputCancelListener;
import unnamed.EnterVipInputPasswordListener;
import unnamed.EnterVipInputToggleListener;
import unnamed.EnterVipPasswordToggleListener;
import unnamed.EnterVipSetPasswordCancelListener;
import unnamed.EnterVipSetPasswordListener;
import unnamed.EnterVipVerifyCancelListener;
import unnamed.EnterVipVerifyListener;
import unnamed.ItemStore;

public class EnterVip extends Activity {

	private boolean renewalMode = false;

	public static boolean setRenewalMode(EnterVip vip, boolean renewalMode) {
		vip.renewalMode = renewalMode;
		return renewalMode;
	}

	public void checkVip() {

		String passwd = AppPreferences.getSafeboxPassword(EnterVip.this);
		if (passwd == null) { // 密码未设置
			showDialog(700);
		} else { // 密码已设置
			// The cutoff is the current time minus one minute. Example: at 100000 ms the cutoff is
			// 40000 ms; a lastPasswordTime of 50000 skips dialog 800, while 40000 or less shows
			// it.
			Calendar now = Calendar.getInstance();
			now.setTime(new Date(System.currentTimeMillis()));
			now.add(Calendar.MINUTE, -1);
			// 一分钟内输入过密码则直接进入
			if (VipCenter.lastPasswordTime <= now.getTimeInMillis()) {
				showDialog(800);
			} else {
				startVipCenter();
			}
		}
	}

	/**
	 * Sets "view" to 1 when ItemStore reports online, 0 when offline but ordered, and adds no
	 * extra otherwise; finish removes this gate from the back stack.
	 */
	public void startVipCenter() {
		Intent intent = new Intent();
		intent.setClassName(EnterVip.this, VipCenter.class.getName());
		if (ItemStore.isOnline(this)) {
			intent.putExtra("view", 1);
		} else {
			if (ItemStore.isOrdered(this)) {
				intent.putExtra("view", 0);
			}
		}
		EnterVip.this.startActivity(intent);
		EnterVip.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);

		// requestWindowFeature must come before any content is set, so it runs before checkVip can
		// open a dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		checkVip();
	}

	/**
	 * Called through showDialog with 700, 800 or 1300; any other id returns null. Each dialog uses
	 * AlertDialogBuilder with the app name as title and an inflated password layout.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog res = null;
		switch (id) {
		case 700: { // 密码未设置
			View passwordView = AppUtils.inflate(EnterVip.this,
					R.layout.vault_input_password);
			EditText passwordBox = (EditText) passwordView
					.findViewById(R.id.input_password);
			EditText passwordAgainBox = (EditText) passwordView
					.findViewById(R.id.input_password_again);
			passwordBox.setText("");
			passwordAgainBox.setText("");

			CheckBox cb = (CheckBox) passwordView
					.findViewById(R.id.showpassword);
			cb.setOnCheckedChangeListener(new EnterVipPasswordToggleListener(
					EnterVip.this, cb, passwordBox, passwordAgainBox));

			// One listener serves both buttons and gets the dialog id, so it can tell which dialog
			// fired.
			EnterVipSetPasswordListener click = new EnterVipSetPasswordListener(
					EnterVip.this, passwordBox, passwordAgainBox, id);

			AlertDialogBuilder builder = new AlertDialogBuilder(EnterVip.this);
			builder.setTitle(R.string.app_name);
			builder.setView(passwordView);
			builder.setOnCancelListener(new EnterVipSetPasswordCancelListener(
					EnterVip.this));
			if(renewalMode) {
				builder.setMessage(R.string.safebox_set_password_renewal);
			} else {
				builder.setMessage(R.string.safebox_set_password_notify);
			}
			builder.setPositiveButton(android.R.string.ok, click);
			builder.setNegativeButton(android.R.string.cancel, click);

			res = builder.create();
			break;
		}

		case 800: { // 密码已经设置，显示保险箱密码输入框
			View safeboxView = AppUtils.inflate(EnterVip.this,
					R.layout.safebox_input_password);
			EditText mEditView = (EditText) safeboxView
					.findViewById(R.id.safebox_password);

			mEditView.setText("");

			CheckBox cb1 = (CheckBox) safeboxView
					.findViewById(R.id.showpassword);
			cb1.setOnCheckedChangeListener(new EnterVipInputToggleListener(
					EnterVip.this, cb1, mEditView));

			EnterVipInputPasswordListener mClick = new EnterVipInputPasswordListener(
					EnterVip.this, mEditView, id);

			AlertDialogBuilder mBuilder = new AlertDialogBuilder(EnterVip.this);

			mBuilder.setTitle(R.string.app_name);
			mBuilder.setView(safeboxView);
			mBuilder.setOnCancelListener(new EnterVipInputCancelListener(
					EnterVip.this));
			// The bound number is appended straight after the notify text, with no separator
			// added.
			mBuilder.setMessage(EnterVip.this.getResources().getString(
					R.string.safebox_input_password_notify)
					+ AppPreferences.getBoundNumber(EnterVip.this));
			mBuilder.setPositiveButton(R.string.confirm, mClick);
			// Confirm, forget password and cancel all go to the same listener.
			mBuilder.setNeutralButton(R.string.forget_password, mClick);
			mBuilder.setNegativeButton(R.string.common_cancel, mClick);

			res = mBuilder.create();
			break;

		}

		case 1300: { // 验证输入框
			View checkPasswordView = AppUtils.inflate(EnterVip.this,
					R.layout.safebox_input_password);
			EditText authCodeBox = (EditText) checkPasswordView
					.findViewById(R.id.safebox_password);
			authCodeBox.setText("");
			// HideReturnsTransformationMethod shows the code as typed, so the show-password
			// checkbox is hidden.
			authCodeBox
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());

			CheckBox cb2 = (CheckBox) checkPasswordView
					.findViewById(R.id.showpassword);
			cb2.setVisibility(View.GONE);

			EnterVipVerifyListener mClick = new EnterVipVerifyListener(
					EnterVip.this, authCodeBox, id);
			AlertDialogBuilder builder = new AlertDialogBuilder(EnterVip.this);
			builder.setTitle(R.string.app_name);
			builder.setView(checkPasswordView);
			builder.setOnCancelListener(new EnterVipVerifyCancelListener(
					EnterVip.this));
			// String.format puts the bound number into the placeholder in check_password_message.
			builder.setMessage(String.format(
					getString(R.string.check_password_message),
					AppPreferences.getBoundNumber(EnterVip.this)));
			builder.setPositiveButton(R.string.confirm, mClick);
			builder.setNegativeButton(R.string.common_cancel, mClick);
			res = builder.create();
			break;

		}
		}

		return res;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
}
