/*
 * This is the settings screen for the pickproof feature. Its preferences come from XML, but the
 * PreferenceManager is pointed at the AppPreferences store, so every preference reads and writes
 * there. Clicks on the password, number, SMS text and backup entries open managed dialogs 200,
 * 300, 400 and 500. Changes are checked in onPreferenceChange, and toggling the "pickproof"
 * checkbox enables or disables the five dependent entries. A number picked from contacts comes
 * back through the receiver and updatePhone into setPhone, which updates the phone field, the
 * summary and the stored value together.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.lang.reflect.Field;

import unnamed.PwdCheckListener;
import unnamed.PwdDialogListener;
import unnamed.ContactPickListener;
import unnamed.PhoneConfirmListener;
import unnamed.PhoneCancelListener;
import unnamed.SmsCancelListener;
import unnamed.SmsSaveListener;
import unnamed.SmsDismissListener;
import unnamed.BackupConfirmListener;
import unnamed.BackupCancelListener;
import unnamed.PhoneNumberFormatter;
import unnamed.ActivityTracker;
import unnamed.SettingsHolder;
import unnamed.AppPreferences;
import unnamed.ProtectNumberStore;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class PickproofSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	Preference pwdPreference;
	Preference mobilePreference;
	Preference smsTextPreference;
	Preference backupPreference;
	CheckBoxPreference pickproofPreference;
	CheckBoxPreference simLockPreference;
	/**
	 * Stays null until setContactReceiver assigns it. onDestroy unregisters it only when it is
	 * non-null.
	 */
	private PickproofSetting$SelectContactReceiver contactReceiver = null;

	/**
	 * Holds the guardian number as shown in the summary. After onCreate it is either an empty
	 * string or text that Long.parseLong accepts.
	 */
	String phone;
	private MyTitleView titleView;

	/**
	 * Static accessors give the listener classes in another package access to this private field.
	 */
	public static PickproofSetting$SelectContactReceiver getContactReceiver(PickproofSetting setting) {
		return setting.contactReceiver;
	}

	/**
	 * Returns the same receiver it stores, so the call can be used directly as an argument.
	 */
	public static PickproofSetting$SelectContactReceiver setContactReceiver(PickproofSetting setting,
			PickproofSetting$SelectContactReceiver receiver) {
		setting.contactReceiver = receiver;
		return receiver;
	}

	/**
	 * Reflection replaces PreferenceManager's private mSharedPreferences field with the app's own
	 * store. Preferences inflated afterwards then bind to that store instead of the default one.
	 * Any failure, such as NoSuchFieldException if the field is absent, is caught and printed, and
	 * the default store stays in use.
	 */
	public static void injectSharedPreferences(PreferenceManager pm,
			Context ctx) {
		SharedPreferences sp = AppPreferences.getPreferences(ctx);
		try {
			Field f = pm.getClass().getDeclaredField("mSharedPreferences");
			f.setAccessible(true);
			f.set(pm, sp);
			Log.e("setSelfPreference", "pm=" + pm.getSharedPreferences());
			Log.e("setSelfPreference", "sp=" + sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for it to apply to the window.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		// This must run before addPreferencesFromResource. Otherwise the inflated preferences,
		// including the "pickproof" checked state read below, would bind to the default store.
		injectSharedPreferences(getPreferenceManager(), this);
		
		ActivityTracker.add(this);
		addPreferencesFromResource(R.xml.pickproof);
		setContentView(R.layout.pickproof);
		ListView lv = getListView();
  		lv.setDivider(getResources().getDrawable(R.drawable.line5));
  		lv.setDividerHeight(2);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.theftproof_setting);
		pwdPreference = findPreference("pickproof_pwd");
		mobilePreference = findPreference("burglarkavass_mobile");
		smsTextPreference = findPreference("burglarkavass_smstext");
		smsTextPreference.setOnPreferenceClickListener(this);
		simLockPreference = (CheckBoxPreference) findPreference("sim_lock");
		pickproofPreference = (CheckBoxPreference) findPreference("pickproof");
		pickproofPreference.setOnPreferenceChangeListener(this);
		pwdPreference.setOnPreferenceClickListener(this);
		smsTextPreference.setOnPreferenceChangeListener(this);
		mobilePreference.setOnPreferenceChangeListener(this);
		mobilePreference.setOnPreferenceClickListener(this);
		simLockPreference.setOnPreferenceChangeListener(this);
		// The stored number goes through the formatter and is then validated. Null or empty gives
		// "". Anything Long.parseLong rejects also gives "": for example "12a4", or a run of more
		// than 19 digits, which overflows a long.
		phone = AppPreferences.getTheftproofNumber(this);
		// 手机号码进行格式化
		phone = PhoneNumberFormatter.format(phone);
		if (phone == null || phone.equals(""))
			phone = "";
		else {
			// 判断输入的号码只有数字
			try {
				Long.parseLong(phone);
			} catch (Exception e) {
				phone = "";
			}
		}
		mobilePreference.setSummary(phone);

		backupPreference = findPreference("burglarkavass_backup");
		backupPreference.setOnPreferenceClickListener(this);

		// When the master checkbox starts unchecked, all five dependent entries are disabled. When
		// it is checked, they keep whatever enabled state the XML gives them.
		if (!pickproofPreference.isChecked()) {
			pwdPreference.setEnabled(false);
			mobilePreference.setEnabled(false);
			smsTextPreference.setEnabled(false);
			simLockPreference.setEnabled(false);
			backupPreference.setEnabled(false);
		}
	}

	/**
	 * The field, the summary and the stored value are updated together, so they cannot drift
	 * apart.
	 */
	private void setPhone(String number) {
		phone = number;
		mobilePreference.setSummary(phone);
		AppPreferences.setTheftproofNumber(this, phone);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialogWrapper dialog = null;
		switch (id) {
		case 200: {
			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View inputView = factory.inflate(R.layout.inputpassword, null,
					false);
			EditText pwd1 = (EditText) inputView
					.findViewById(R.id.InputPassword1);
			EditText pwd2 = (EditText) inputView
					.findViewById(R.id.InputPassword2);
			pwd1.setText("");
			pwd2.setText("");
			CheckBox checkBoxPwd = (CheckBox) inputView
					.findViewById(R.id.checkBox);
			// The checkbox listener gets both password fields. A single PwdDialogListener object
			// is attached to both the OK and Cancel buttons.
			checkBoxPwd
					.setOnCheckedChangeListener(new PwdCheckListener(this, checkBoxPwd, pwd1, pwd2));
			PwdDialogListener pwdListener = new PwdDialogListener(this,pwd1,pwd2);
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			
			builder.setTitle(R.string.password);
			builder.setView(inputView);
			builder.setPositiveButton(android.R.string.ok, pwdListener);
			builder.setNegativeButton(android.R.string.cancel, pwdListener);
			dialog = builder.create();
			break;
		}
		case 300: {
			View inputView = LayoutInflater.from(this).inflate(
					R.layout.custom_alertdialog_edittext, null);
			EditText mobile = (EditText) inputView
					.findViewById(R.id.custom_alertdialog_edittext);
			// The field is prefilled with the current number. DigitsKeyListener(false, true)
			// accepts digits and a decimal point but no sign.
			mobile.setText(phone);
			mobile.setKeyListener(new DigitsKeyListener(false, true));
			ImageView imflow = (ImageView) inputView.findViewById(R.id.imflow);
			imflow.setVisibility(View.VISIBLE);
			// The icon starts contact picking. The OK and Cancel buttons come from the inflated
			// layout, not from the builder.
			imflow.setOnClickListener(new ContactPickListener(this));
			LinearLayout linearl = (LinearLayout) inputView
					.findViewById(R.id.linearl);
			linearl.setVisibility(View.VISIBLE);
			Button alertdialog_ok = (Button) inputView
					.findViewById(R.id.alertdialog_ok);
			alertdialog_ok.setOnClickListener(new PhoneConfirmListener(this, mobile));
			Button alertdialog_cancel = (Button) inputView
					.findViewById(R.id.alertdialog_cancel);
			alertdialog_cancel.setOnClickListener(new PhoneCancelListener(this));

			dialog = new AlertDialogBuilder(this).setTitle(R.string.custodian_number)
					.setView(inputView).create();
			break;
		}
		case 400: {
			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View inputView = factory.inflate(R.layout.custom_alertdialog_edittext_text, null);
			EditText sms = (EditText) inputView.findViewById(R.id.custom_alertdialog_edittext_text);
			sms.setHint(R.string.anonymous_content);
			// The field is prefilled with the stored anonymous content and allows two lines.
			sms.setText(AppPreferences.getAnonymousContent(this));
			sms.setLines(2);
			sms.setSingleLine(false);
			dialog = new AlertDialogBuilder(this).setTitle(
					R.string.anonymous_content).setView(inputView)
					.setPositiveButton(R.string.confirm, new SmsSaveListener(this, sms))
					.setNegativeButton(R.string.cancel, new SmsCancelListener(this)).create();
			break;
		}
		case 500: {
			View v = LayoutInflater.from(this).inflate(R.layout.istheftproof,
					null);
			TextView text_message = (TextView) v.findViewById(R.id.text_message);
			// The backup number is used when the guardian number is null or empty. The number
			// appears in parentheses only when one exists. For example, "5551234" gives begin +
			// "(5551234)" + end.
			String theftproofNumber = AppPreferences.getTheftproofNumber(this);
			if ((null == theftproofNumber || theftproofNumber.length() <= 0)){
				theftproofNumber = AppPreferences.getBackupNumber(this);
			}
			if (null != theftproofNumber && theftproofNumber.length() > 0) {
				text_message.setText(getString(R.string.comfireAnonymousbegin)
								+ "("
								+ theftproofNumber
								+ ")"
								+ getString(R.string.comfireAnonymousend));
			} else {
				text_message.setText(getString(R.string.comfireAnonymousbegin)
						+ getString(R.string.comfireAnonymousend));
			}

			text_message.setTextColor(getResources().getColor(
					android.R.color.white));
			// The checkbox is kept checked but hidden, so the user never sees or changes it.
			CheckBox check_notask = (CheckBox) v.findViewById(R.id.check_notask);
			check_notask.setChecked(true);
			check_notask.setVisibility(View.GONE);

			// The confirm listener receives the number resolved above, which can still be null or
			// empty.
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.anonymous)
					.setView(v)
					.setNeutralButton(R.string.dialog_confirm,
							new BackupConfirmListener(this, theftproofNumber))
					.setNegativeButton(R.string.dialog_cancel, new BackupCancelListener(this))
					.setOnDismissListener(new SmsDismissListener(this)).create();
			break;
		}

		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the null check guards the call.
		if (contactReceiver != null) {
			unregisterReceiver(contactReceiver);
		}
		ActivityTracker.remove(this);
	}

	/**
	 * Returns true, so the framework keeps the new value, except for an invalid phone number.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if ("burglarkavass_mobile".equals(preference.getKey())) {
			// An invalid entry rewrites the stored number with the current field value, shows a
			// toast and returns false, so the new value is discarded.
			String s = newValue.toString().trim();
			if (!SettingsHolder.getInstance(this)
					.isValidPhoneNumber(s)) {
				// 电话格式输入错误
				AppPreferences.setTheftproofNumber(this, phone);
				Toast.makeText(PickproofSetting.this,
						R.string.input_format_incorrect, Toast.LENGTH_SHORT)
						.show();
				return false;
			} else {
				// 判断输入的号码只有数字
				try {
					// Only a value that parses as a long updates the field and the summary.
					Long.parseLong(s);
					phone = s;
					mobilePreference.setSummary(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("burglarkavass_smstext".equals(preference.getKey())) {
		} else if ("pickproof".equals(preference.getKey())) {
			// The framework calls this before it stores the new value, so isChecked() still
			// reports the old state. Checked means the user is switching the feature off, which
			// disables the dependent entries.
			if (pickproofPreference.isChecked()) {
				pwdPreference.setEnabled(false);
				mobilePreference.setEnabled(false);
				smsTextPreference.setEnabled(false);
				simLockPreference.setEnabled(false);
				backupPreference.setEnabled(false);
			} else {
				pwdPreference.setEnabled(true);
				mobilePreference.setEnabled(true);
				smsTextPreference.setEnabled(true);
				simLockPreference.setEnabled(true);
				backupPreference.setEnabled(true);
				// This branch runs when the feature is switched on. The current protect number is
				// recorded as the last one. PickproofView compares against that value and opens
				// its change prompt only when they differ.
				String num = ProtectNumberStore.getProtectNumber(this);
				if (num != null && num.length() > 0) {
					AppPreferences.setLastProtectNumber(this, num);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each preference key maps to one dialog id.
		if ("pickproof_pwd".equals(preference.getKey())) {
			showDialog(200);
		} else if ("burglarkavass_mobile".equals(preference.getKey())) {
			// The cached dialog is discarded so dialog 300 is rebuilt with the current phone.
			removeDialog(300);
			showDialog(300);
		} else if ("burglarkavass_smstext".equals(preference.getKey())) {
			showDialog(400);
		} else if ("burglarkavass_backup".equals(preference.getKey())) {
			showDialog(500);
		}
		// Returning false leaves the preference's own click handling in effect.
		return false;
	}

	/**
	 * This is the entry point the contact receiver uses to reach the private setPhone.
	 */
	public static void updatePhone(PickproofSetting setting, String phone) {
		setting.setPhone(phone);
	}
}
