/*
 * Builds a settings screen for VIP options from an XML preference resource and keeps its entries
 * in step with the values read through SettingsPrefs. Clicks on the text-style entries are mapped
 * by key to a dialog id, and onCreateDialog builds that dialog from a layout. Each dialog hands
 * its input fields to one listener object that serves both buttons. Two check boxes use change
 * listeners to enable or disable the entries that depend on them. Static accessors expose the
 * toast helper and two preferences to code outside the class.
 */
package com.belvatro.safe.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.MyTitleView;

import unnamed.AppDialogBuilder;
import unnamed.BackClickListener;
import unnamed.ConfirmPasswordListener;
import unnamed.PasswordVisibilityListener;
import unnamed.SecondPasswordConfirmListener;
import unnamed.SecondPasswordVisibilityListener;
import unnamed.SettingsPrefs;
import unnamed.SmsNoticeListener;
import unnamed.VipNameListener;

/**
 * Acts as its own click and change listener, so the callbacks below tell preferences apart by key
 * rather than by listener object.
 */
public class VipPreferences extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; each value only has to be
	 * distinct.
	 */
	private static final int DIALOG_VIP_PASSWORD=1;
	private static final int DIALOG_SECOND_VIP_PASSWORD=4;
	private static final int DIALOG_VIP_NAME=5;
	private static final int DIALOG_VIP_SMS_NOTICE=6;
    /**
     * References are looked up once in onCreate so the callbacks can change summaries and enabled
     * states without searching again.
     */
    private Preference namePreference;
    private Preference passwordPreference;
    private Preference smsNoticeTextPreference;
    
    private CheckBoxPreference notificationPreference;
    private RingtonePreference smsNoticeSoundPreference;
    private CheckBoxPreference vibratePreference;
    
    private CheckBoxPreference secondVipPreference;
    private Preference secondVipPasswordPreference;


	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// The preferences must be added before the findPreference calls below, or those lookups
		// would return null and the listener calls would throw.
		addPreferencesFromResource(R.xml.vip_preferences);
		setContentView(R.layout.setting_view);
		MyTitleView title=(MyTitleView)findViewById(R.id.common_title);
		title.setLeftClickListener(new BackClickListener(this));
		title.setTitleResource(R.string.vip_tab_title_settings);
        // A cache color hint of 0 makes the list draw its rows without a solid cache colour, so
        // the translucent theme's background stays visible while scrolling.
        getListView().setCacheColorHint(0);

        passwordPreference = (Preference)findPreference("vip_pwd");
        passwordPreference.setOnPreferenceClickListener(this);
        
        namePreference = (Preference)findPreference("vip_name");
        namePreference.setOnPreferenceClickListener(this);
        namePreference.setSummary(SettingsPrefs.getVipName(this));
        
        smsNoticeTextPreference = (Preference)findPreference("vip_sms_notice_text");
        smsNoticeTextPreference.setOnPreferenceClickListener(this);
        smsNoticeTextPreference.setSummary(SettingsPrefs.getSmsNoticeText(this));
        
        notificationPreference = (CheckBoxPreference)findPreference("vip_notification");
        notificationPreference.setOnPreferenceChangeListener(this);
        
        smsNoticeSoundPreference = (RingtonePreference)findPreference("vip_sms_notice_sound");
        
        vibratePreference = (CheckBoxPreference)findPreference("vip_vibrate");
        
        secondVipPreference = (CheckBoxPreference)findPreference("second_vip");
        secondVipPreference.setOnPreferenceChangeListener(this);
        
        secondVipPasswordPreference = (Preference)findPreference("second_vip_password");
        secondVipPasswordPreference.setOnPreferenceClickListener(this);
        
        // The enabled states are set from stored values on each creation, because the change
        // listener only reacts to later toggles.
        if (!SettingsPrefs.isNotificationEnabled(this)) {
        	smsNoticeSoundPreference.setEnabled(false);
        	smsNoticeTextPreference.setEnabled(false);
        	vibratePreference.setEnabled(false);
        }
        if (!SettingsPrefs.isSecondVipEnabled(this)) {
        	secondVipPasswordPreference.setEnabled(false);
        }
    }
    /**
     * Inflates with no parent, so the view has no layout parameters until the dialog builder takes
     * it as its content.
     */
    private View inflateLayout(int resid) {
        LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return li.inflate(resid, null, false);
    }

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an unknown id, and that null is what the method returns.
		Dialog d = null;
        View v;
        switch (id) {
        case DIALOG_SECOND_VIP_PASSWORD:
        	// The primary and second VIP passwords share the confirm_pwd layout, so they differ
        	// only in title and listener classes.
        	v = inflateLayout(R.layout.confirm_pwd);
            final EditText pwd1 = (EditText)v.findViewById(R.id.confirm_pwd1);
            final EditText pwd2 = (EditText)v.findViewById(R.id.confirm_pwd2);
            // Fields are cleared only when the dialog is first built; later showDialog calls reuse
            // that dialog and keep whatever text it last held.
            pwd1.setText("");
            pwd2.setText("");
            final CheckBox showPwd = (CheckBox)v.findViewById(R.id.show_password);
            showPwd.setOnCheckedChangeListener(new SecondPasswordVisibilityListener(this, showPwd, pwd1, pwd2));
        	// One listener is given to both buttons, so it has to tell OK from Cancel by the
        	// button argument it receives.
        	SecondPasswordConfirmListener securityListener = new SecondPasswordConfirmListener(this, pwd1, pwd2);
            d = new AppDialogBuilder(this)
				.setTitle(R.string.second_vip_password)
				.setView(v)
				.setPositiveButton(android.R.string.ok, securityListener)
				.setNegativeButton(android.R.string.cancel, securityListener)
				.create();
            break;
        case DIALOG_VIP_PASSWORD:
            v = inflateLayout(R.layout.confirm_pwd);
            final EditText p1 = (EditText)v.findViewById(R.id.confirm_pwd1);
            final EditText p2 = (EditText)v.findViewById(R.id.confirm_pwd2);
            p1.setText("");
            p2.setText("");
            final CheckBox showPwd2 = (CheckBox)v.findViewById(R.id.show_password);
            showPwd2.setOnCheckedChangeListener(new PasswordVisibilityListener(this, showPwd2, p1, p2));
        	ConfirmPasswordListener p = new ConfirmPasswordListener(this, p1, p2);
            d = new AppDialogBuilder(this)
				.setTitle(R.string.pref_vip_security_title)
				.setView(v)
				.setPositiveButton(android.R.string.ok, p)
				.setNegativeButton(android.R.string.cancel, p)
				.create();
            break;
        case DIALOG_VIP_NAME:
        	v = inflateLayout(R.layout.dialog_vip_name);
        	EditText edtName = (EditText)v.findViewById(R.id.edit_vip_name);
        	// Pre-filled with the stored name when the dialog is built, so the user edits the
        	// current value instead of typing it again.
        	edtName.setText(SettingsPrefs.getVipName(this));
        	VipNameListener vipNameLis = new VipNameListener(this, edtName);
            d = new AppDialogBuilder(this)
				.setTitle(R.string.pref_vip_name_title)
				.setView(v)
				.setPositiveButton(android.R.string.ok, vipNameLis)
				.setNegativeButton(android.R.string.cancel, vipNameLis)
				.create();
        	break;
        case DIALOG_VIP_SMS_NOTICE:
        	Log.i("tag_1", "DIALOG_VIP_SMS_NOTICE");
        	v = inflateLayout(R.layout.dialog_sms_notice);
        	EditText edtSms = (EditText)v.findViewById(R.id.vip_sms_name);
        	// Pre-filled with the stored notice text in the same way as the name dialog.
        	edtSms.setText(SettingsPrefs.getSmsNoticeText(this));
        	SmsNoticeListener vipSmsLis = new SmsNoticeListener(this, edtSms);
            d = new AppDialogBuilder(this)
				.setTitle(R.string.pref_vip_notification_sms_text)
				.setView(v)
				.setPositiveButton(android.R.string.ok, vipSmsLis)
				.setNegativeButton(android.R.string.cancel, vipSmsLis)
				.create();
        	break;
        default:
        	break;
        }
        return d;
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange(android.preference.Preference, java.lang.Object)
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {
		Log.i("tag_1", objValue.toString());
		if ("vip_notification".equals(preference.getKey())) {
			// The listener runs before the new value is saved, so isChecked() still gives the old
			// state. For example, if the box is checked now, the user is turning notifications
			// off, so sound, text and vibrate are disabled.
			if (notificationPreference.isChecked()) {
				smsNoticeSoundPreference.setEnabled(false);
				smsNoticeTextPreference.setEnabled(false);
				vibratePreference.setEnabled(false);
			} else {
				smsNoticeSoundPreference.setEnabled(true);
				smsNoticeTextPreference.setEnabled(true);
				vibratePreference.setEnabled(true);
			}
		} else if ("second_vip".equals(preference.getKey())) {
			// Unchecked here means the user is turning the second VIP on. If no second password is
			// stored, the change is refused so the box stays off.
			if (!secondVipPreference.isChecked() && 
					SettingsPrefs.getSecondVipPassword(this) == null) {
				showToast(getResources().getString(R.string.pref_second_vip_err));
				// The password entry is disabled while the second VIP is off, so the password
				// dialog is opened here to let the user set one.
				showDialog(DIALOG_SECOND_VIP_PASSWORD);
				// Returning false stops the preference from saving the new value and from updating
				// its check mark.
				return false;
			} else {
				// This uses the same old-state reading as above: a box that is checked now is
				// being turned off, so its password entry is disabled.
				if (secondVipPreference.isChecked()) {
					secondVipPasswordPreference.setEnabled(false);
				} else {
					secondVipPasswordPreference.setEnabled(true);
				}
			}
		} else if ("vip_sms_notice_text".equals(preference.getKey())) {
			smsNoticeTextPreference.setSummary((String)objValue);
		}
		// Returning true lets the preference save every other change.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if ("vip_pwd".equals(preference.getKey())) {
			showDialog(DIALOG_VIP_PASSWORD);
		} else if ("second_vip_password".equals(preference.getKey())) {
			showDialog(DIALOG_SECOND_VIP_PASSWORD);
		} else if ("vip_name".equals(preference.getKey())) {
			showDialog(DIALOG_VIP_NAME);
		} else if ("vip_sms_notice_text".equals(preference.getKey())) {
			showDialog(DIALOG_VIP_SMS_NOTICE);
		}
		// Returning true marks the click as handled for every key, including keys that open no
		// dialog.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Gives code that holds a VipPreferences reference a way to call the private toast helper.
	 */
	public static void showToast(VipPreferences vip, String content) {
		vip.showToast(content);
	}
	private void showToast(String content) {
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Exposes the name entry so its summary can be updated from outside the class, for example
	 * after the name dialog saves.
	 */
	public static Preference getNamePreference(VipPreferences v) {
		return v.namePreference;
	}

	public static Preference getSmsNoticeTextPreference(VipPreferences v) {
		return v.smsNoticeTextPreference;
	}
}
