/*
 * Shows the call and SMS blocking settings as a preference screen and keeps each entry's summary
 * in step with the indexes stored by SettingsPrefs. onCreate loads the preferences from XML and
 * fills every summary by using a stored index to look up a string array. It registers the activity
 * as the click handler and attaches a separate change listener to most entries. A click maps the
 * preference key to a numeric dialog id, and onCreateDialog builds a single-choice dialog
 * preselected to the stored index. The static helpers let outside listener classes update
 * summaries and call applyCallForward, which compares against the blockModeIndex seeded in
 * onCreate.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.TitleBackListener2;
import unnamed.ScenarioModeChangeListener;
import unnamed.BlockModeChangeListener;
import unnamed.AutoWhiteListChangeListener;
import unnamed.BusySmsClickListener;
import unnamed.ScenarioCancelListener;
import unnamed.ScenarioSelectListener;
import unnamed.BlockModeCancelListener;
import unnamed.BlockModeSelectListener;
import unnamed.SmsTypeCancelListener;
import unnamed.SmsTypeOkListener;
import unnamed.BlockRecordDateChangeListener;
import unnamed.StrangeAddCancelListener;
import unnamed.StrangeAddSelectListener;
import unnamed.BlockRecordDateCancelListener;
import unnamed.BlockRecordDateSelectListener;
import unnamed.AutoWhiteCancelListener;
import unnamed.AutoWhiteSelectListener;
import unnamed.BlacklistCancelListener;
import unnamed.BlacklistSelectListener;
import unnamed.WhitelistCancelListener;
import unnamed.WhitelistSelectListener;
import unnamed.StrangeAddChangeListener;
import unnamed.ContactCallCancelListener;
import unnamed.ContactCallSelectListener;
import unnamed.ContactSmsCancelListener;
import unnamed.ContactSmsSelectListener;
import unnamed.StrangerCallCancelListener;
import unnamed.StrangerCallSelectListener;
import unnamed.StrangerSmsCancelListener;
import unnamed.StrangerSmsSelectListener;
import unnamed.UnknownCallCancelListener;
import unnamed.UnknownCallSelectListener;
import unnamed.WhitelistChangeListener;
import unnamed.UnknownCallChangeListener;
import unnamed.ContactCallChangeListener;
import unnamed.ContactSmsChangeListener;
import unnamed.StrangerCallChangeListener;
import unnamed.StrangerSmsChangeListener;
import unnamed.NetworkTypeUtil;
import unnamed.SettingsPrefs;
import unnamed.AppDialogBuilder;

/**
 * The public Preference fields are null until onCreate assigns them, so the static update helpers
 * only work on an instance whose onCreate has already run.
 */
public class Rules extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	public Preference blacklist; 

	public Preference whitelist;
	
	public Preference unknownListCall;

	public Preference contactCall;

	public Preference contactSms;
	
	public Preference strangerCall;
	
	public Preference strangerSms;
	
	public Preference scenarioMode;
	
	public Preference strangeAddToBlack;
	
	public PreferenceScreen defaultModelDiy;	
	
	public Preference blockRecordDate; 
	
	public Preference blockMode; 
	
	public Preference busySmsMode;
	
	public Preference autoWhiteList;
	
	/**
	 * Holds the block-mode index that was last applied. onCreate loads it from SettingsPrefs, and
	 * applyCallForward replaces it whenever a different index arrives, so each call compares the
	 * new choice against the previous one.
	 */
	int blockModeIndex;
	
	private void setStrangeAddSummary(int index) {
		
		// The index is not range-checked, so a stored value outside the
		// strange_add_to_blackcode_entrys array throws ArrayIndexOutOfBoundsException here.
		String[] strangeAddArray = getResources().getStringArray(R.array.strange_add_to_blackcode_entrys);
		strangeAddToBlack.setSummary(strangeAddArray[index]);
	}
	
	private void setBlockRecordDateSummary(int index) {
		
		// Works the same way as setStrangeAddSummary: the index goes straight into
		// array_block_record_date_list with no bounds check.
		String[] dateArray = getResources().getStringArray(R.array.array_block_record_date_list);
		blockRecordDate.setSummary(dateArray[index]);
	}	
	
	// Entry points used by the preference listeners
	public static void updateBlockRecordDate(Rules rules, int index) {
		// The listener classes sit outside this class, so they reach the private summary setters
		// through these static forwarders, which take the target activity as an argument.
		rules.setBlockRecordDateSummary(index);
	}
	
	public static void updateStrangeAdd(Rules rules, int index) {
		rules.setStrangeAddSummary(index);
	}
	
	public static void updateCallForward(Rules rules, int index) {
		// This is the only route from outside the class into applyCallForward, so every block-mode
		// change made through a listener goes through it.
		rules.applyCallForward(index);
	}
	
	public static String getBusySmsText(Context context) {
		String value;
		// Reads the same "busy_sms_text" key that setBusySmsText writes. If the key has never been
		// written, it falls back to the preference_default_sms string resource.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String defaultValue = context.getText(R.string.preference_default_sms).toString();
		value = prefs.getString("busy_sms_text", defaultValue);
		return value;
	}
	
	public static String getAutoWhiteListValue(Context context) {
		
		// The stored index is used directly as a position in auto_white_list_values, so the stored
		// index and that array must agree in length and order.
		int index = SettingsPrefs.getAutoWhiteListIndex(context);	
		String[] autoWhiteList = context.getResources().getStringArray(R.array.auto_white_list_values);
		
		return autoWhiteList[index];
	}
	
	public static String getBlockModeText(Context context){		
		// The index selects the display text from block_list_entries, the same array that the
		// block-mode dialog built for id 1100 lists.
		int index = SettingsPrefs.getBlockModeIndex(context);		
		String[] blockModes = context.getResources().getStringArray(R.array.block_list_entries);
		return blockModes[index];
	}
	
	public static void setBusySmsText(Context context, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("busy_sms_text", value);
		// commit writes synchronously and returns a success flag, which is ignored here, so a
		// failed write goes unnoticed.
		editor.commit();
	}
	
	// Dials the operator's call-forwarding code when the block mode changes
	private void applyCallForward(int index) {
		// When the same index is chosen again, nothing is dialled and blockModeIndex stays as it
		// is.
		if(index != blockModeIndex) {			
			String str = null;
			
			int networkType = NetworkTypeUtil.getOperatorType(this);
			// When getOperatorType returns -1, no code is dialled, but blockModeIndex is still
			// updated below.
			if(networkType != -1) {
				// This covers a move from an index above 2 down to 0, 1 or 2. networkType selects
				// one of two strings, and the same string is used whichever low index is chosen.
				// Example: going from 4 to 1 with networkType 3 selects "*900".
				if(index < 3 && blockModeIndex > 2) {
					if(networkType == 3) {
						str = "*900";
					} else {
						str = "%23%2367%23";
					}
				}
				else if(index > 2) {
					if(index == 3) {
						if(networkType == 3) {
							str = "*9013500000111";
						} else {
							str = "**67*13500000111%23";
						}
					} else if(index == 4) {
						if(networkType == 3) {
							str = "*9013500000222";
						} else {
							str = "**67*13500000222%23";
						}
					} else if(index == 5) {
						if(networkType == 3) {
							str = "*9013800000000";
						} else {
							str = "**67*13800000000%23";
						}
					}
				} 
				
				// startActivity with ACTION_CALL places the call to the chosen string through a
				// tel: URI, and the toast that follows tells the user about the forwarding call.
				if(str != null) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
					startActivity(intent);
					Toast.makeText(this, R.string.call_forward_info, Toast.LENGTH_LONG).show();
				}
			}
			
			// This runs whether or not a string was dialled, so the next change is judged against
			// the newly chosen index.
			blockModeIndex = index;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before any findPreference call below. Otherwise each
		// lookup returns null and the next setter throws.
		addPreferencesFromResource(R.xml.rules);
		setContentView(R.layout.setting_view);
		MyTitleView titleView = (MyTitleView)findViewById(R.id.common_title);
		titleView.setBackListener(new TitleBackListener2(this));
		titleView.setTitle(R.string.molest_intercept);
		
		// A cache color hint of 0 (transparent) lets the layout background show through while the
		// list scrolls, instead of a solid fill.
		getListView().setCacheColorHint(0);

		defaultModelDiy = (PreferenceScreen)findPreference("default_model_diy");
		// The custom-mode sub-screen can be used only while scenario index 0 is selected. Any
		// other stored scenario greys it out.
		if(SettingsPrefs.getScenarioModeIndex(this) != 0) {
			defaultModelDiy.setEnabled(false);
		}
		
		blacklist = findPreference("blacklist");		
		blacklist.setOnPreferenceClickListener(this);
		
		// Each list-mode summary is the current_mode label, a space, and an entry of list_entries
		// chosen by the stored mode. All seven list-mode preferences and their dialogs share that
		// one array.
		blacklist.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getBlacklistMode(this)]);

		whitelist = findPreference("whitelist");				
		whitelist.setOnPreferenceClickListener(this);
		
		whitelist.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getWhitelistMode(this)]);

		contactCall = findPreference("contact_call");		
		contactCall.setOnPreferenceClickListener(this);
		
		contactCall.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getContactCallMode(this)]);

		contactSms = findPreference("contact_sms");		
		contactSms.setOnPreferenceClickListener(this);
		
		contactSms.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getContactSmsMode(this)]);
		
		strangerCall = findPreference("stranger_call");
		strangerCall.setOnPreferenceClickListener(this);
		strangerCall.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getStrangerCallMode(this)]);


		strangerSms = findPreference("stranger_sms");
		strangerSms.setOnPreferenceClickListener(this);
		strangerSms.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getStrangerSmsMode(this)]);
		
		unknownListCall = findPreference("unkownlist_call");
		unknownListCall.setOnPreferenceClickListener(this);
		unknownListCall.setSummary(getText(R.string.current_mode) + " "
				+ getResources().getStringArray(R.array.list_entries)[SettingsPrefs.getUnknownCallMode(this)]);
				
		scenarioMode = findPreference("scenario_mode");
		scenarioMode.setOnPreferenceClickListener(this);
		// The scenario text comes from getScenarioModeText, which also indexes
		// scenario_list_entries with the stored scenario index.
		scenarioMode.setSummary(getText(R.string.current_mode) + " "
				+ getScenarioModeText(this));
		
		blockRecordDate = findPreference("block_record_date");
		blockRecordDate.setOnPreferenceClickListener(this);
		// No summary is set for this entry here; setBlockRecordDateSummary fills it in at the end
		// of onCreate.
		blockRecordDate.setOnPreferenceChangeListener(new BlockRecordDateChangeListener(this));
		
		strangeAddToBlack = findPreference("strange_add_to_black");
		strangeAddToBlack.setOnPreferenceClickListener(this);
		// Its summary is likewise set at the end of onCreate through setStrangeAddSummary.
		strangeAddToBlack.setOnPreferenceChangeListener(new StrangeAddChangeListener(this));
					
		whitelist.setOnPreferenceChangeListener(new WhitelistChangeListener(this));
		unknownListCall.setOnPreferenceChangeListener(new UnknownCallChangeListener(this));
		contactCall.setOnPreferenceChangeListener(new ContactCallChangeListener(this));
		contactSms.setOnPreferenceChangeListener(new ContactSmsChangeListener(this));
		strangerCall.setOnPreferenceChangeListener(new StrangerCallChangeListener(this));
		strangerSms.setOnPreferenceChangeListener(new StrangerSmsChangeListener(this));
		scenarioMode.setOnPreferenceChangeListener(new ScenarioModeChangeListener(this));
		
		blockMode = findPreference("block_mode");
		blockMode.setOnPreferenceClickListener(this);
		blockMode.setSummary(getText(R.string.current_mode) + " "
				+ getBlockModeText(this));
		// The change listener is attached only after the summary is set, and the listener classes
		// can reach applyCallForward through updateCallForward.
		blockMode.setOnPreferenceChangeListener(new BlockModeChangeListener(this));
		
		autoWhiteList = findPreference("auto_white_list");		
		autoWhiteList.setOnPreferenceClickListener(this);
		autoWhiteList.setSummary(getAutoWhiteListValue(this));
		autoWhiteList.setOnPreferenceChangeListener(new AutoWhiteListChangeListener(this));
				
		busySmsMode = findPreference("busy_sms_mode");
		busySmsMode.setSummary(getBusySmsText(this));		
		// This entry gets its own click listener class instead of this activity, so its clicks are
		// handled by BusySmsClickListener.
		busySmsMode.setOnPreferenceClickListener(new BusySmsClickListener(this));
		
		// blockModeIndex must be seeded from storage before any listener can call
		// applyCallForward. Otherwise it would start at 0 and a first change could dial the wrong
		// code.
		blockModeIndex = SettingsPrefs.getBlockModeIndex(this);
		// The busy SMS text can be edited only when block mode index 2 is stored. Every other
		// index disables the entry.
		if(blockModeIndex == 2) {
			busySmsMode.setEnabled(true);
		} else {
			busySmsMode.setEnabled(false);
		}
		
		setBlockRecordDateSummary(SettingsPrefs.getBlockRecordDateIndex(this));
		setStrangeAddSummary(SettingsPrefs.getStrangeAddToBlackIndex(this));
	}

	public static String getScenarioModeText(Context context) {
		int index = SettingsPrefs.getScenarioModeIndex(context);		
		String[] scenarioModes = context.getResources().getStringArray(R.array.scenario_list_entries);
		// As with the other lookups, the stored scenario index must fall within
		// scenario_list_entries.
		return scenarioModes[index];
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// For managed dialogs, the Activity calls onCreateDialog only once per id and then reuses
		// the dialog. The preselected index therefore reflects the stored value at first creation,
		// and an unknown id returns null.
		Dialog dialog = null;
		switch (id) {
		case 1000:
			// Every single-choice dialog opens on the currently stored index and hands selection
			// and cancel to separate listener classes that take this activity.
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_scenario_mode).setSingleChoiceItems(
					R.array.scenario_list_entries, SettingsPrefs.getScenarioModeIndex(this), new ScenarioSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new ScenarioCancelListener(this))
					.create();
			break;
		case 1100:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_block_mode_text).setSingleChoiceItems(
					R.array.block_list_entries, SettingsPrefs.getBlockModeIndex(this), new BlockModeSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new BlockModeCancelListener(this))
					.create();
			break;
		case 1500:			
			// Id 1500 is the only dialog with a custom view: an EditText prefilled with the stored
			// busy SMS text.
			LayoutInflater inflate = LayoutInflater.from(this);
			LinearLayout customView =  (LinearLayout)inflate.inflate(R.layout.text, null);	
			final EditText text = (EditText)customView.findViewById(R.id.text);
			text.setText(getBusySmsText(this));
			// The EditText is passed to SmsTypeOkListener, which ties the OK action to the field
			// that was prefilled above.
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_sms_type).setView(customView).setPositiveButton(
					android.R.string.ok, new SmsTypeOkListener(this, text)).setNegativeButton(
					android.R.string.cancel, new SmsTypeCancelListener(this)).create();
			break;
		case 1200:
			dialog = new AppDialogBuilder(this).setTitle(R.string.strange_add_to_blackcode).setSingleChoiceItems(
					R.array.strange_add_to_blackcode_entrys, SettingsPrefs.getStrangeAddToBlackIndex(this), new StrangeAddSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new StrangeAddCancelListener(this))
					.create();
			break;
		case 1300:
			dialog = new AppDialogBuilder(this).setTitle(R.string.block_record_date).setSingleChoiceItems(
					R.array.array_block_record_date_list, SettingsPrefs.getBlockRecordDateIndex(this), new BlockRecordDateSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new BlockRecordDateCancelListener(this))
					.create();
			break;
		case 1400:
			dialog = new AppDialogBuilder(this).setTitle(R.string.auto_white_list_title).setSingleChoiceItems(
					R.array.auto_white_list_values, SettingsPrefs.getAutoWhiteListIndex(this), new AutoWhiteSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new AutoWhiteCancelListener(this))
					.create();
			break;
		case 1600:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_blacklist_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getBlacklistMode(this), new BlacklistSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new BlacklistCancelListener(this))
					.create();
			break;
		case 1700:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_whitelist_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getWhitelistMode(this), new WhitelistSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new WhitelistCancelListener(this))
					.create();
			break;
		case 1800:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_contact_call_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getContactCallMode(this), new ContactCallSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new ContactCallCancelListener(this))
					.create();
			break;
		case 1900:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_contact_sms_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getContactSmsMode(this), new ContactSmsSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new ContactSmsCancelListener(this))
					.create();
			break;
		case 2000:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_stranger_call_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getStrangerCallMode(this), new StrangerCallSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new StrangerCallCancelListener(this))
					.create();
			break;
		case 2100:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_stranger_sms_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getStrangerSmsMode(this), new StrangerSmsSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new StrangerSmsCancelListener(this))
					.create();
			break;		
		case 2200:
			dialog = new AppDialogBuilder(this).setTitle(R.string.preference_unkown_call_text).setSingleChoiceItems(
					R.array.list_entries, SettingsPrefs.getUnknownCallMode(this), new UnknownCallSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new UnknownCallCancelListener(this))
					.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The keys here match those passed to findPreference in onCreate. A key that matches none
		// of them opens no dialog but still counts as handled.
		if ("scenario_mode".equals(preference.getKey())) {
			showDialog(1000);
		} else if ("block_mode".equals(preference.getKey())) {
			showDialog(1100);
		}else if ("busy_sms_mode".equals(preference.getKey())) {
			showDialog(1500);
		} else if ("strange_add_to_black".equals(preference.getKey())) {
			showDialog(1200);
		} else if ("block_record_date".equals(preference.getKey())) {
			showDialog(1300);
		} else if ("auto_white_list".equals(preference.getKey())) {
			showDialog(1400);
		} else if ("blacklist".equals(preference.getKey())) {
			showDialog(1600);
		} else if ("whitelist".equals(preference
				.getKey())) {
			showDialog(1700);
		} else if ("contact_call".equals(preference
				.getKey())) {
			showDialog(1800);
		} else if ("contact_sms".equals(preference
				.getKey())) {
			showDialog(1900);
		} else if ("stranger_call".equals(preference
				.getKey())) {
			showDialog(2000);
		} else if ("stranger_sms".equals(preference
				.getKey())) {
			showDialog(2100);
		}else if ("unkownlist_call".equals(preference
				.getKey())) {
			showDialog(2200);
		}
		// Returning true tells the framework the click was handled, so it does no default
		// processing for the preference.
		return true;
	}
}
