/*
 * Harassment-filter settings screen built on preferences. onCreate loads the preference XML, finds
 * each entry by key and sets its summary from the stored AppPreferences value. It registers this
 * activity as click listener and a separate change listener per entry. A click maps the key to a
 * dialog id in onPreferenceClick. onCreateDialog builds a single-choice dialog for that id,
 * preselected with the stored value. The static helpers at the end expose the private summary
 * updates and the call-forwarding step to code outside the class. setCallForwarding keeps
 * blockModeIndex as the last mode it handled.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvatro.safe.R;
import unnamed.RecordDateChangeListener;
import unnamed.BlockModeChangeListener;
import unnamed.AutoWhiteListChangeListener;
import unnamed.BusySmsClickListener;
import unnamed.ScenarioModeCancelListener;
import unnamed.ScenarioModeChoiceListener;
import unnamed.BlockModeCancelListener;
import unnamed.BlockModeChoiceListener;
import unnamed.BusySmsCancelListener;
import unnamed.BusySmsOkListener;
import unnamed.StrangeAddCancelListener;
import unnamed.StrangeAddChangeListener;
import unnamed.StrangeAddChoiceListener;
import unnamed.RecordDateCancelListener;
import unnamed.RecordDateChoiceListener;
import unnamed.AutoWhiteListCancelListener;
import unnamed.AutoWhiteListChoiceListener;
import unnamed.BlacklistCancelListener;
import unnamed.BlacklistChoiceListener;
import unnamed.WhitelistCancelListener;
import unnamed.WhitelistChoiceListener;
import unnamed.ContactCallCancelListener;
import unnamed.WhitelistChangeListener;
import unnamed.ContactCallChoiceListener;
import unnamed.ContactSmsCancelListener;
import unnamed.ContactSmsChoiceListener;
import unnamed.StrangerCallCancelListener;
import unnamed.StrangerCallChoiceListener;
import unnamed.StrangerSmsCancelListener;
import unnamed.StrangerSmsChoiceListener;
import unnamed.UnknownCallCancelListener;
import unnamed.UnknownCallChoiceListener;
import unnamed.UnknownCallChangeListener;
import unnamed.ContactCallChangeListener;
import unnamed.ContactSmsChangeListener;
import unnamed.StrangerCallChangeListener;
import unnamed.StrangerSmsChangeListener;
import unnamed.ScenarioModeChangeListener;
import unnamed.SimOperatorUtil;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class FilterRules extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	/**
	 * Custom-mode sub-screen. It is enabled only while the stored scenario mode is 1.
	 */
	public PreferenceScreen diyScreen;

	public Preference blacklistPref;
	public Preference whitelistPref;
	public Preference unknownCallPref;
	public Preference contactCallPref;
	public Preference contactSmsPref;
	public Preference strangerCallPref;
	public Preference strangerSmsPref;
	public Preference scenarioModePref;

	public Preference blockModePref;
	public Preference blockRecordPref;
	public Preference busySmsPref;
	public Preference strangeAddPref;
	public Preference autoWhiteListPref;

	/**
	 * Last block mode handled. onCreate loads it from storage and setCallForwarding compares
	 * against it and updates it.
	 */
	int blockModeIndex;

	MyTitleView titleView;

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		AlertDialogWrapper alertDialog = null;

		switch (dialogId) {
		case 1000: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.ip_prefix_missing).setSingleChoiceItems(
							2131165199,
							AppPreferences.getScenarioMode(this),
							new ScenarioModeChoiceListener(this))
					.setNegativeButton(17039360, new ScenarioModeCancelListener(this))
					.create();
			break;
		}
		case 1100: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.ip_local_area).setSingleChoiceItems(
									2131165197,
									AppPreferences
											.getBlockMode(this),
									new BlockModeChoiceListener(this))
					.setNegativeButton(17039360, new BlockModeCancelListener(this))
					.create();
			break;
		}
		case 1200: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.backup_register_next).setSingleChoiceItems(
							2131165202,
							AppPreferences.getStrangeAddToBlack(this),
							new StrangeAddChoiceListener(this))
					.setNegativeButton(17039360, new StrangeAddCancelListener(this))
					.create();
			break;
		}
		case 1300: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.backup_reset_title).setSingleChoiceItems(
							2131165218,
							AppPreferences
									.getBlockRecordDate(this),
							new RecordDateChoiceListener(this))
					.setNegativeButton(17039360, new RecordDateCancelListener(this))
					.create();
			break;
		}
		case 1400: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(2131427978).setSingleChoiceItems(
							2131165201,
							AppPreferences.getAutoWhiteListMode(this),
							new AutoWhiteListChoiceListener(this))
					.setNegativeButton(17039360, new AutoWhiteListCancelListener(this))
					.create();
			break;
		}
		case 1500: {
			LinearLayout view = (LinearLayout) LayoutInflater
					.from(this).inflate(2130903311, null);
			EditText editText = (EditText) view
					.findViewById(2131230828);
			// Managed dialogs are built once per id, so the editor is filled with the saved text
			// only when this dialog is first created. The OK listener is handed the EditText so it
			// can read the edited text.
			editText.setText(getBusySmsText(this));
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.ip_long_distance_only).setView(view)
					.setPositiveButton(17039370,
							new BusySmsOkListener(this, editText))
					.setNegativeButton(17039360, new BusySmsCancelListener(this))
					.create();
			break;
		}
		// Ids 1600 to 2200 all share the same option array as the list summaries set in onCreate.
		// Their stored modes are therefore indexes into one list.
		case 1600: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.vip_auto_lock_text).setSingleChoiceItems(
							2131165195,
							AppPreferences.getBlacklistMode(this),
							new BlacklistChoiceListener(this))
					.setNegativeButton(17039360, new BlacklistCancelListener(this))
					.create();
			break;
		}
		case 1700: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.vip_notice).setSingleChoiceItems(
							2131165195,
							AppPreferences.getWhitelistMode(this),
							new WhitelistChoiceListener(this))
					.setNegativeButton(17039360, new WhitelistCancelListener(this))
					.create();
			break;
		}
		case 1800: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(2131427547).setSingleChoiceItems(
							2131165195,
							AppPreferences.getContactCallMode(this),
							new ContactCallChoiceListener(this))
					.setNegativeButton(17039360, new ContactCallCancelListener(this))
					.create();
			break;
		}
		case 1900: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(2131427548).setSingleChoiceItems(
							2131165195,
							AppPreferences.getContactSmsMode(this),
							new ContactSmsChoiceListener(this))
					.setNegativeButton(17039360, new ContactSmsCancelListener(this))
					.create();
			break;
		}
		case 2000: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.vip_i).setSingleChoiceItems(
							2131165195,
							AppPreferences.getStrangerCallMode(this),
							new StrangerCallChoiceListener(this))
					.setNegativeButton(17039360, new StrangerCallCancelListener(this))
					.create();
			break;
		}
		case 2100: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.vip_they).setSingleChoiceItems(
							2131165195,
							AppPreferences.getStrangerSmsMode(this),
							new StrangerSmsChoiceListener(this))
					.setNegativeButton(17039360, new StrangerSmsCancelListener(this))
					.create();
			break;
		}
		case 2200: {
			alertDialog = new AlertDialogBuilder(this)
					.setTitle(2131427549).setSingleChoiceItems(
							2131165195,
							AppPreferences.getUnknownCallMode(this),
							new UnknownCallChoiceListener(this))
					.setNegativeButton(17039360, new UnknownCallCancelListener(this))
					.create();
			break;
		}
		}
		// Null for any id not handled above.
		return alertDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		// Preferences must be loaded before findPreference is called below. The custom layout must
		// still contain the list PreferenceActivity expects, or getListView fails.
		addPreferencesFromResource(2131034124);
		setContentView(2130903331);

		titleView = new MyTitleView(this);
		titleView.setTitleText("骚扰设置");

		// A cache color hint of 0 (transparent) keeps the list background from being replaced by a
		// solid color while scrolling.
		getListView().setCacheColorHint(0);

		diyScreen = (PreferenceScreen) findPreference("default_model_diy");
		// Custom mode is assumed to be scenario index 1.
		if (AppPreferences.getScenarioMode(this) != 1) {
			diyScreen.setEnabled(false);
		}

		blacklistPref = findPreference("blacklist");
		blacklistPref.setOnPreferenceClickListener(this);
		// The summary is the shared label, a space and the option at the stored index. For
		// example, blacklist mode 1 shows the label followed by entry 1 of the array.
		blacklistPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getBlacklistMode(this)]);

		whitelistPref = findPreference("whitelist");
		whitelistPref.setOnPreferenceClickListener(this);
		whitelistPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getWhitelistMode(this)]);

		contactCallPref = findPreference("contact_call");
		contactCallPref.setOnPreferenceClickListener(this);
		contactCallPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getContactCallMode(this)]);

		contactSmsPref = findPreference("contact_sms");
		contactSmsPref.setOnPreferenceClickListener(this);
		contactSmsPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getContactSmsMode(this)]);

		strangerCallPref = findPreference("stranger_call");
		strangerCallPref.setOnPreferenceClickListener(this);
		strangerCallPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getStrangerCallMode(this)]);

		strangerSmsPref = findPreference("stranger_sms");
		strangerSmsPref.setOnPreferenceClickListener(this);
		strangerSmsPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getStrangerSmsMode(this)]);

		unknownCallPref = findPreference("unkownlist_call");
		unknownCallPref.setOnPreferenceClickListener(this);
		unknownCallPref.setSummary(getText(2131427540) + " "
				+ getResources().getStringArray(2131165195)[AppPreferences.getUnknownCallMode(this)]);

		scenarioModePref = findPreference("scenario_mode");
		scenarioModePref.setOnPreferenceClickListener(this);
		scenarioModePref.setSummary(getText(2131427540) + " " + getScenarioName(this));

		blockRecordPref = findPreference("block_record_date");
		blockRecordPref.setOnPreferenceClickListener(this);
		// This entry's summary is set by updateRecordDateSummary at the end of onCreate, not here.
		blockRecordPref.setOnPreferenceChangeListener(new RecordDateChangeListener(this));

		strangeAddPref = findPreference("strange_add_to_black");
		strangeAddPref.setOnPreferenceClickListener(this);
		strangeAddPref.setOnPreferenceChangeListener(new StrangeAddChangeListener(this));

		// whitelistPref is found earlier, but its change listener is attached here together with
		// the others.
		whitelistPref.setOnPreferenceChangeListener(new WhitelistChangeListener(this));
		unknownCallPref.setOnPreferenceChangeListener(new UnknownCallChangeListener(this));
		contactCallPref.setOnPreferenceChangeListener(new ContactCallChangeListener(this));
		contactSmsPref.setOnPreferenceChangeListener(new ContactSmsChangeListener(this));
		strangerCallPref.setOnPreferenceChangeListener(new StrangerCallChangeListener(this));
		strangerSmsPref.setOnPreferenceChangeListener(new StrangerSmsChangeListener(this));
		scenarioModePref.setOnPreferenceChangeListener(new ScenarioModeChangeListener(this));

		blockModePref = findPreference("block_mode");
		blockModePref.setOnPreferenceClickListener(this);
		blockModePref.setSummary(getText(2131427540) + " " + getBlockModeName(this));
		blockModePref.setOnPreferenceChangeListener(new BlockModeChangeListener(this));

		autoWhiteListPref = findPreference("auto_white_list");
		autoWhiteListPref.setOnPreferenceClickListener(this);
		// Unlike most entries, this summary is the option name alone, without the label prefix.
		autoWhiteListPref.setSummary(getAutoWhiteListName(this));
		autoWhiteListPref.setOnPreferenceChangeListener(new AutoWhiteListChangeListener(this));

		busySmsPref = findPreference("busy_sms_mode");
		busySmsPref.setSummary(getBusySmsText(this));
		// This entry uses its own click listener, so clicks on it do not go through
		// onPreferenceClick of this activity.
		busySmsPref.setOnPreferenceClickListener(new BusySmsClickListener(this));

		blockModeIndex = AppPreferences.getBlockMode(this);

		// The busy-reply text can only be edited while block mode 2 is stored.
		if (blockModeIndex == 2) {
			busySmsPref.setEnabled(true);
		} else {
			busySmsPref.setEnabled(false);
		}

		// Both summaries are set last, from the stored indexes, without the label prefix.
		updateRecordDateSummary(AppPreferences
				.getBlockRecordDate(this));
		updateStrangeAddSummary(AppPreferences.getStrangeAddToBlack(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if ("scenario_mode".equals(preference.getKey())) {
			showDialog(1000);
		} else if ("block_mode".equals(preference.getKey())) {
			showDialog(1100);
		} else if ("busy_sms_mode".equals(preference.getKey())) {
			showDialog(1500);
		} else if ("strange_add_to_black".equals(preference.getKey())) {
			showDialog(1200);
		} else if ("block_record_date".equals(preference.getKey())) {
			showDialog(1300);	
		} else if ("auto_white_list".equals(preference.getKey())) {
			showDialog(1400);
		} else if ("blacklist".equals(preference.getKey())) {
			showDialog(1600);
		} else if ("whitelist".equals(preference.getKey())) {
			showDialog(1700);
		} else if ("contact_call".equals(preference.getKey())) {
			showDialog(1800);
		} else if ("contact_sms".equals(preference.getKey())) {
			showDialog(1900);
		} else if ("stranger_call".equals(preference.getKey())) {
			showDialog(2000);
		} else if ("stranger_sms".equals(preference.getKey())) {
			showDialog(2100);
		} else if ("unkownlist_call".equals(preference.getKey())) {
			showDialog(2200);
		}
		return true;
	}

	// Dials the operator's call-forwarding code when the block mode changes
	private void setCallForwarding(int index) {
		// Repeating the current mode dials nothing.
		if (index != blockModeIndex) {
			String forwardUri = null;
			int carrier = SimOperatorUtil.getOperator(this);
			// With operator -1 nothing is dialed, but blockModeIndex is still updated below.
			if (carrier != -1) {
				// Leaving a mode above 2 for one of 0 to 2 dials the cancel code. Moving between
				// two modes of 0 to 2 dials nothing. Operator 3 uses one code format and every
				// other operator the other.
				if (index < 3 && blockModeIndex > 2) {
					if (carrier == 3) {
						forwardUri = "*900";
					} else {
						forwardUri = "%23%2367%23";
					}
				} else if (index > 2) {
					if (index == 3) {
						if (carrier == 3) {
							forwardUri = "*9012300000001";
						} else {
							forwardUri = "**67*12300000001%23";
						}
					} else if (index == 4) {
						if (carrier == 3) {
							forwardUri = "*9012300000002";
						} else {
							forwardUri = "**67*12300000002%23";
						}
					} else if (index == 5) {
						if (carrier == 3) {
							forwardUri = "*9013800000000";
						} else {
							forwardUri = "**67*13800000000%23";
						}
					}
				}
				if (forwardUri != null) {
					Uri uri = Uri.parse("tel:" + forwardUri);
					// ACTION_CALL places the call directly rather than opening the dialer.
					startActivity(new Intent("android.intent.action.CALL", uri));
					Toast.makeText(this, 2131428552, Toast.LENGTH_LONG).show();
				}
			}
			// Updated whether or not a code was dialed, so the next change compares against this
			// mode. For example, after 1 to 4, a later 4 to 1 dials the cancel code.
			blockModeIndex = index;
		}

	}

	private void updateStrangeAddSummary(int index) {
		String[] strAdds = getResources().getStringArray(2131165202);
		// The index must be within the array's bounds, or the lookup throws.
		strangeAddPref.setSummary(strAdds[index]);
	}

	private void updateRecordDateSummary(int index) {
		String[] recordDates = getResources().getStringArray(2131165218);
		blockRecordPref.setSummary(recordDates[index]);
	}

	/**
	 * Looks up the stored block mode as a name from the same array used by dialog 1100. Being
	 * static, it works with any Context.
	 */
	public static String getBlockModeName(Context context) {
		int blockMode = AppPreferences.getBlockMode(context);
		return context.getResources().getStringArray(2131165197)[blockMode];

	}

	public static String getAutoWhiteListName(Context context) {
		int autoWhiteListMode = AppPreferences.getAutoWhiteListMode(context);
		return context.getResources().getStringArray(2131165201)[autoWhiteListMode];
	}

	public static String getScenarioName(Context context) {
		int scenario = AppPreferences.getScenarioMode(context);
		return context.getResources().getStringArray(2131165199)[scenario];

	}

	/**
	 * Returns the saved busy-reply text, or the default string resource if none has been saved
	 * yet.
	 */
	public static String getBusySmsText(Context context) {
		SharedPreferences preferences = AppPreferences.getPreferences(context);
		return preferences
				.getString("busy_sms_text", context.getText(R.string.ip_exclude_numbers_tip)
						.toString());
	}

	/**
	 * commit writes synchronously; its success result is not checked.
	 */
	public static void saveBusySmsText(Context context, String text) {
		SharedPreferences preferences = AppPreferences.getPreferences(context);
		SharedPreferences.Editor editer = preferences.edit();
		editer.putString("busy_sms_text", text);
		editer.commit();
	}
	
	/**
	 * Exposes the private setCallForwarding to code outside the class.
	 */
	public static void applyCallForwarding(
			FilterRules restoreRulesActivity, int blockMode) {
		restoreRulesActivity.setCallForwarding(blockMode);
	}
	
	/**
	 * Exposes the private record-date summary update to code outside the class.
	 */
	public static void refreshRecordDate(FilterRules restoreRulesActivity, int recordDate) {
		restoreRulesActivity.updateRecordDateSummary(recordDate);
	}
	
	/**
	 * Exposes the private stranger-add summary update to code outside the class.
	 */
	public static void refreshStrangeAdd(FilterRules restoreRulesActivity,
			int newAdd) {
		restoreRulesActivity.updateStrangeAddSummary(newAdd);
	}

}
