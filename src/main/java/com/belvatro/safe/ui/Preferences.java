/*
 * Settings screen built from a preference XML resource. Before anything loads, its
 * PreferenceManager is pointed by reflection at the SharedPreferences from AppPreferences.
 * onCreate finds each checkbox by key, seeds its checked state and summary from AppPreferences and
 * BrightnessHelper, and registers this activity or a dedicated listener for it. onPreferenceChange
 * branches on the key. The service toggle either shows dialog 600 or applies the service state at
 * once. Most other toggles send numbered messages through the messenger in SetCenter when it is
 * bound. onPreferenceClick opens list dialogs and the shake strength dialog. Static accessors give
 * the handler and listener classes the dialogs, the handler and the shake settings.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.SetCenter;

import java.lang.reflect.Field;

import unnamed.ServiceStatusClickListener;
import unnamed.MainViewClickListener;
import unnamed.ShakeStrengthSeekListener;
import unnamed.ShakeStrengthConfirmListener;
import unnamed.PlanPreferenceClickListener;
import unnamed.ServiceDialogCancelListener;
import unnamed.ServiceDialogConfirmListener;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmOkListener;
import unnamed.PreferencesHandler;
import unnamed.ImportExportClickListener;
import unnamed.BackupRestoreClickListener;
import unnamed.LoadingDialog;
import unnamed.ActivityTracker;
import unnamed.BrightnessHelper;
import unnamed.PreferenceUtil;
import unnamed.AppPreferences;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public final class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	public CheckBoxPreference serviceStatus;

	public CheckBoxPreference userTastePlan;

	public CheckBoxPreference defaultMainView;

	CheckBoxPreference callAreaShow;
	CheckBoxPreference autoStart;
	CheckBoxPreference monitorInstall;
	CheckBoxPreference notificationControl;
	CheckBoxPreference financeProtect;
	CheckBoxPreference updateBgOnTime;

	private CheckBoxPreference shakeClearShow;
	private CheckBoxPreference shakeClearSound;
	private CheckBoxPreference desktopWidgetShow;
	private CheckBoxPreference shakeClearStrength;

	private BrightnessHelper shakeSettings;

	private AlertDialogWrapper strengthDialog;

	CheckBoxPreference backupRestoreLocal;

	MyTitleView titleView;

	private LoadingDialog firstDialog;
	private LoadingDialog secondDialog;

	/**
	 * Overwrites PreferenceManager's private mSharedPreferences field, so preferences read and
	 * write the store from AppPreferences. It must run before addPreferencesFromResource, as
	 * onCreate does. Any failure, such as NoSuchFieldException when the field is absent, is
	 * printed and the manager keeps its default store.
	 */
	public static void injectSharedPreferences(PreferenceManager pm, Context context) {
		SharedPreferences sp = AppPreferences.getPreferences(context);
		try {
			Field m = pm.getClass().getDeclaredField("mSharedPreferences");
			m.setAccessible(true);
			m.set(pm, sp);
			Log.e("setSelfPreference", "pm=" + pm.getSharedPreferences());
			Log.e("setSelfPreference", "sp=" + sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PreferencesHandler receives this activity; other code reaches the handler through
	 * getPreferencesHandler.
	 */
	private Handler handler = new PreferencesHandler(this);

	/**
	 * Builds and shows the two-button dialog at once. onPreferenceChange calls it when
	 * user_taste_plan_preferences is switched on.
	 */
	public void showClearConfirmDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);

		builder.setTitle(2131427499).setMessage(2131428870).setPositiveButton(R.string.sms_send_from, new ConfirmOkListener(this))
				.setNegativeButton(R.string.sms_send_ask, new ConfirmCancelListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and before any content view is set,
		// as the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Preferences.injectSharedPreferences(getPreferenceManager(), this);

		ActivityTracker.register(this);
		addPreferencesFromResource(2131034118);
		this.setContentView(R.layout.missed_alert_view);

		titleView = new MyTitleView(this);
		titleView.setTitleText(2131427418);

		// A cache color hint of 0 is transparent, so scrolling does not paint a solid color behind
		// the rows.
		getListView().setCacheColorHint(0);
		getListView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		defaultMainView = (CheckBoxPreference) findPreference("default_main_view1");
		// The stored default view is used as an index into R.array.ip_prefix_all; a value outside
		// the array throws ArrayIndexOutOfBoundsException. The same array supplies the choices in
		// the default_main_view1 click dialog.
		CharSequence defaultSummary = getResources().getTextArray(R.array.ip_prefix_all)[AppPreferences.getDefaultMainView(this)];
		defaultMainView.setSummary(defaultSummary);
		defaultMainView.setOnPreferenceClickListener(this);

		backupRestoreLocal = (CheckBoxPreference) findPreference("backup_restore_local");
		backupRestoreLocal.setOnPreferenceClickListener(this);

		serviceStatus = (CheckBoxPreference) findPreference("service_status");
		serviceStatus.setOnPreferenceChangeListener(this);
		serviceStatus.setOnPreferenceClickListener(new ServiceStatusClickListener(this));
		// The checked state and one of two summaries both come from
		// AppPreferences.isServiceEnabled.
		serviceStatus.setChecked(AppPreferences.isServiceEnabled(this));
		if (AppPreferences.isServiceEnabled(this))
			serviceStatus.setSummary(2131427510);
		else
			serviceStatus.setSummary(R.string.vip_center_settings);

		autoStart = (CheckBoxPreference) findPreference("auto_start");
		notificationControl = (CheckBoxPreference) findPreference("Notification_control");
		notificationControl.setOnPreferenceChangeListener(this);

		monitorInstall = (CheckBoxPreference) findPreference("monitor_install");
		monitorInstall.setOnPreferenceChangeListener(this);

		financeProtect = (CheckBoxPreference) findPreference("finance_protect");
		financeProtect.setOnPreferenceChangeListener(this);

		userTastePlan = (CheckBoxPreference) findPreference("user_taste_plan_preferences");
		userTastePlan.setOnPreferenceChangeListener(this);
		userTastePlan.setOnPreferenceClickListener(new PlanPreferenceClickListener(this));

		callAreaShow = (CheckBoxPreference) findPreference("call_area_show");
		callAreaShow.setOnPreferenceChangeListener(this);

		updateBgOnTime = (CheckBoxPreference) findPreference("update_bg_ontime");
		updateBgOnTime.setOnPreferenceChangeListener(this);
		updateBgOnTime.setChecked(AppPreferences.isUpdateBgOnTime(this));

		desktopWidgetShow = (CheckBoxPreference) findPreference("desktop_widget_show");
		shakeClearShow = (CheckBoxPreference) findPreference("shake_clear_show");
		shakeClearSound = (CheckBoxPreference) findPreference("shake_clear_sound_show");

		// One BrightnessHelper instance serves the widget and shake checkboxes here,
		// onPreferenceChange and the strength dialog.
		shakeSettings = new BrightnessHelper(this);

		shakeClearStrength = (CheckBoxPreference) findPreference("shake_clear_strength_show");

		desktopWidgetShow.setChecked(shakeSettings.isWidgetShown());
		shakeClearShow.setChecked(shakeSettings.isShakeClearOn());
		shakeClearSound.setChecked(shakeSettings.isShakeSoundOn());

		shakeClearShow.setOnPreferenceChangeListener(this);

		shakeClearSound.setOnPreferenceChangeListener(this);

		desktopWidgetShow.setOnPreferenceChangeListener(this);
		shakeClearStrength.setOnPreferenceClickListener(this);

		if (!shakeClearShow.isChecked()) {
			shakeClearSound.setEnabled(false);
			shakeClearStrength.setEnabled(false);
		}

		// This block runs after the check above, so the stored shake_clear_show value decides the
		// final enabled state. That value defaults to false, which leaves sound and strength
		// disabled.
		if (AppPreferences.getPreferences(this).getBoolean("shake_clear_show", false)) {
			shakeClearSound.setEnabled(true);
			shakeClearStrength.setEnabled(true);
		} else {
			shakeClearSound.setEnabled(false);
			shakeClearStrength.setEnabled(false);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialogBuilder builder;

		switch (id) {
		// Id 600 builds the service dialog with its confirm and cancel listeners. Other ids are
		// passed to the superclass.
		case 600:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(2131427895).setMessage(2131427897).setDialogType(3)
					.setPositiveButton(2131427479, new ServiceDialogConfirmListener(this))
					.setNegativeButton(2131427478, new ServiceDialogCancelListener(this));

			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends only while SetCenter.isBound is true; otherwise the code is dropped without notice.
	 * The message carries what with both args 0, and a RemoteException is printed and swallowed.
	 */
	public void sendShakeMessage(int what) {
		if (SetCenter.isBound) {

			Message msg = Message.obtain(null, what, 0, 0);

			try {
				SetCenter.serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void showShakeStrengthDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View view = inflater.inflate(2130903280, null);
		// The seek bar starts at the stored shake strength and is handed to the confirm listener,
		// which reads it on OK.
		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.privacy_row_4);
		seekBar.setOnSeekBarChangeListener(new ShakeStrengthSeekListener(this));

		seekBar.setProgress(this.shakeSettings.getShakeStrength());

		AlertDialogBuilder builder = new AlertDialogBuilder(this);

		builder.setTitle("摇动力度");
		builder.setIcon(2130838046);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, new ShakeStrengthConfirmListener(this, seekBar));
		// The dialog is kept in strengthDialog so that getStrengthDialog can reach it after it is
		// shown.
		this.strengthDialog = builder.create();
		this.strengthDialog.show();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Read once before branching. The widget and shake branches act only when the service is
		// enabled, but the new value is still saved because the method returns true.
		boolean serviceStatusValue = AppPreferences.isServiceEnabled(this);

		if ("service_status".equals(preference.getKey())) {
			// The change listener runs before the checkbox state is stored, so isChecked gives the
			// old value. Turning the service off shows dialog 600, and turning it on applies the
			// new state directly.
			if (serviceStatus.isChecked()) {
				showDialog(600);
			} else {
				// The fromPreferences flag is raised only around applyServiceState and lowered
				// straight after, so only that call sees it set.
				PreferenceUtil.fromPreferences = true;
				PreferenceUtil.applyServiceState(this);
				PreferenceUtil.fromPreferences = false;
				Toast.makeText(this, getResources().getString(R.string.processing_wait), Toast.LENGTH_LONG).show();
				sendBroadcast(new Intent("com.belvatro.data_refresh").putExtra("data", 0));
				serviceStatus.setSummary(2131427510);
			}
		} else if ("monitor_install".equals(preference.getKey())) {
			// Uses the old state as well: turning monitoring on sends 27 and turning it off sends
			// 28.
			if (!monitorInstall.isChecked()) {
				sendShakeMessage(27);
			} else {
				sendShakeMessage(28);
			}
		} else if ("Notification_control".equals(preference.getKey())) {
			if (((Boolean) newValue).booleanValue()) {
				sendShakeMessage(11);
			} else {
				sendShakeMessage(12);
			}
		} else if ("user_taste_plan_preferences".equals(preference.getKey())) {
			if (((Boolean) newValue).booleanValue())
				showClearConfirmDialog();
		} else if ("update_bg_ontime".equals(preference.getKey())) {
			// Negating the old checked state stores the new value.
			AppPreferences.setUpdateBgOnTime(this, !updateBgOnTime.isChecked());
		} else if ("finance_protect".equals(preference.getKey())) {

			sendShakeMessage(22);
		} else if ("desktop_widget_show".equals(preference.getKey())) {
			// Turning the widget on sends 29. Turning it off sends 30 only when shake-clear is
			// also unchecked, so widget off with shake still on sends nothing.
			if (serviceStatusValue) {
				shakeSettings.setWidgetShown(((Boolean) newValue).booleanValue());
				if (((Boolean) newValue).booleanValue()) {
					sendShakeMessage(29);
				} else if ((!((Boolean) newValue).booleanValue()) && (!this.shakeClearShow.isChecked())) {
					sendShakeMessage(30);
				}
			}
		} else if (("shake_clear_show".equals(preference.getKey())) && (serviceStatusValue)) {
			// When the service is disabled this branch is skipped: the value is saved, but nothing
			// is sent and the sound and strength items keep their enabled state.
			shakeSettings.setShakeClearOn(((Boolean) newValue).booleanValue());
			if (((Boolean) newValue).booleanValue()) {
				shakeClearSound.setEnabled(true);
				this.shakeClearStrength.setEnabled(true);
				sendShakeMessage(29);
			} else {
				shakeClearSound.setEnabled(false);
				this.shakeClearStrength.setEnabled(false);
				if ((!((Boolean) newValue).booleanValue()) && (!this.desktopWidgetShow.isChecked())) {
					sendShakeMessage(30);
				}
			}
		}

		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if ("configuration_import_export".equals(preference.getKey())) {
			new AlertDialogBuilder(this).setTitle(2131428808)
					.setItems(2131165223, new ImportExportClickListener(this)).setPositiveButton(2131427478, null).show();
		} else if ("backup_restore_local".equals(preference.getKey())) {
			new AlertDialogBuilder(this).setTitle(2131428847).setItems(2131165233, new BackupRestoreClickListener(this))
					.setPositiveButton(2131427478, null).show();
		} else if ("default_main_view1".equals(preference.getKey())) {
			new AlertDialogBuilder(this).setTitle(2131428864).setItems(R.array.ip_prefix_all, new MainViewClickListener(this))
					.setPositiveButton(2131427478, null).show();
		} else if ("shake_clear_strength_show".equals(preference.getKey())) {
			showShakeStrengthDialog();
		}
		// Returns false for every key, so the click is reported as not handled.
		return false;
	}

	/**
	 * Static accessors for the dialogs, the handler and the shake settings, used by classes
	 * outside this activity. Each setter returns the value it stored.
	 */
	public static LoadingDialog getSecondDialog(Preferences activity) {
		return activity.secondDialog;
	}

	public static LoadingDialog setSecondDialog(Preferences activity, LoadingDialog loadingDialog) {
		activity.secondDialog = loadingDialog;
		return activity.secondDialog;
	}

	public static Handler getPreferencesHandler(Preferences activity) {
		return activity.handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static LoadingDialog getFirstDialog(Preferences activity) {
		return activity.firstDialog;
	}

	public static LoadingDialog setFirstDialog(Preferences activity, LoadingDialog loadingDialog) {
		activity.firstDialog = loadingDialog;
		return activity.firstDialog;
	}

	public static BrightnessHelper getShakeSettings(Preferences activity) {
		return activity.shakeSettings;
	}

	public static AlertDialogWrapper getStrengthDialog(Preferences activity) {
		return activity.strengthDialog;
	}

}
