/*
 * Presents the missed-alert preferences from an XML resource, stored in the application's own
 * shared preferences instead of the default file. The SMS and call checkboxes together decide
 * whether the ringtone, night and type preferences are enabled: all three stay enabled while at
 * least one checkbox is on. When the background service is already running, the activity binds to
 * it and, while bound, messages it on each SMS or call change. onCreateDialog builds the type
 * chooser, and the type preference summary shows the chosen entry.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;

import java.lang.reflect.Field;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.MissedAlertServiceConnection;
import unnamed.MissedAlertTypeCancelListener;
import unnamed.MissedAlertTypeChoiceListener;
import unnamed.MissedAlertTypeClickListener;
import unnamed.ServiceUtil;

public class MissedAlertView extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	CheckBoxPreference smsPref;
	CheckBoxPreference callPref;
	RingtonePreference ringtonePref;
	CheckBoxPreference nightPref;
	public Preference typePref;
	private MyTitleView titleBar;

	/**
	 * Public so the connection object, which is given this activity, can fill them; serviceBound
	 * guards each use of serviceMessenger here.
	 */
	public Messenger serviceMessenger = null;
	public boolean serviceBound = false;
	private ServiceConnection serviceConnection = new MissedAlertServiceConnection(this);

	/** Makes the preference manager use the application's own preferences. */
	public static void injectSharedPreferences(PreferenceManager pm, Context c) {
		SharedPreferences sp = AppPreferences.getPreferences(c);
		try {
			// Replaces the manager's private mSharedPreferences field by reflection. If the field
			// is absent or not accessible, the stack trace is printed and the manager keeps its
			// own preferences.
			Field f = pm.getClass().getDeclaredField("mSharedPreferences");
			f.setAccessible(true);
			f.set(pm, sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a message with what 10 and both args 0; does nothing when not bound, and a failed send
	 * is only logged.
	 */
	public void sendSettingsChanged() {
		if (serviceBound) {
			Message m = Message.obtain(null, 10, 0, 0);
			try {
				serviceMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before addPreferencesFromResource, so the inflated preferences use the
		// application's preferences.
		injectSharedPreferences(getPreferenceManager(), this);
		
		ActivityTracker.add(this);
		
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		addPreferencesFromResource(R.xml.missed_alert_prefs);

		setContentView(R.layout.missed_alert_view);
		Analytics.logEvent(this, "ndp");
		
		titleBar = new MyTitleView(this);
		titleBar.setTitleResource(R.string.missed_alert_title);
		typePref = findPreference("missed_alert_type");
		typePref.setOnPreferenceClickListener(new MissedAlertTypeClickListener(this));
		String[] array = getResources().getStringArray(
				R.array.missed_alert_types);
		// The stored type is used directly as an index into the type array, so it must be within
		// the array's bounds.
		int index = AppPreferences.getMissedAlertType(this);
		typePref.setSummary(array[index]);
		typePref.setOnPreferenceChangeListener(this);
		smsPref = (CheckBoxPreference) findPreference("missed_alert_sms");
		smsPref.setOnPreferenceChangeListener(this);
		callPref = (CheckBoxPreference) findPreference("missed_alert_call");
		callPref.setOnPreferenceChangeListener(this);

		ringtonePref = (RingtonePreference) findPreference("missed_alert_ring");
		nightPref = (CheckBoxPreference) findPreference("missed_alert_night");
		// Binding happens only when the service is already running; otherwise no change messages
		// are sent during this visit.
		if (ServiceUtil.isServiceRunning(this, SafeManagerService.class.getName())) {
			bindService(new Intent(this, SafeManagerService.class), serviceConnection, BIND_AUTO_CREATE);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return new AlertDialogBuilder(this).setTitle(R.string.missed_alert_type_title)
				.setSingleChoiceArray(R.array.missed_alert_types, AppPreferences.getMissedAlertType(this),
						new MissedAlertTypeChoiceListener(this))
				.setNegativeButton(android.R.string.cancel, new MissedAlertTypeCancelListener(this)).create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds only after a successful bind, since unbinding a connection that is not bound
		// throws.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("missed_alert_type")) {
			typePref.setSummary(getResources().getStringArray(
					R.array.missed_alert_types)[Integer
					.parseInt((String) newValue)]);
		} else if (preference.getKey().equals("missed_alert_sms")) {
			sendSettingsChanged();
			if ((Boolean) newValue == true) {
				ringtonePref.setEnabled(true);
				nightPref.setEnabled(true);
				typePref.setEnabled(true);
			} else {
				if (!callPref.isChecked()) {
					ringtonePref.setEnabled(false);
					nightPref.setEnabled(false);
					typePref.setEnabled(false);
				}
			}
		} else if (preference.getKey().equals("missed_alert_call")) {
			sendSettingsChanged();
			if ((Boolean) newValue == true) {
				ringtonePref.setEnabled(true);
				nightPref.setEnabled(true);
				typePref.setEnabled(true);
			} else {
				if (!smsPref.isChecked()) {
					ringtonePref.setEnabled(false);
					nightPref.setEnabled(false);
					typePref.setEnabled(false);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click to the default preference handling.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputes the dependent enabled states from both checkboxes, so they match the stored
		// values every time the screen returns.
		if (!smsPref.isChecked() && !callPref.isChecked()) {
			ringtonePref.setEnabled(false);
			nightPref.setEnabled(false);
			typePref.setEnabled(false);
		} else {
			ringtonePref.setEnabled(true);
			nightPref.setEnabled(true);
			typePref.setEnabled(true);
		}

	}

}
