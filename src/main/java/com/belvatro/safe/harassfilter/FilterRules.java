/*
 * Sets harassment-filter rules from a preference screen. onPreferenceClick maps each preference
 * key to a dialog id. onCreateDialog builds a single-choice dialog for that id, preselected from
 * the stored AppPrefs mode, or a text dialog for the busy SMS. Choice, cancel and change listeners
 * are separate classes that call back through the static helpers to update summaries, save the SMS
 * text or change call forwarding. Summaries are picked from string arrays indexed by the stored
 * mode values. applyCallForwarding compares a new block mode with callForwardMode, seeded in
 * onCreate, and dials an operator code only when the mode really changes.
 */
package com.belvatro.safe.harassfilter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.AppPrefs;
import unnamed.AutoWhiteCancelListener;
import unnamed.AutoWhiteChangeListener;
import unnamed.AutoWhiteChoiceListener;
import unnamed.BlacklistCancelListener;
import unnamed.BlacklistChoiceListener;
import unnamed.BlockDateCancelListener;
import unnamed.BlockDateChangeListener;
import unnamed.BlockDateChoiceListener;
import unnamed.BlockModeCancelListener;
import unnamed.BlockModeChangeListener;
import unnamed.BlockModeChoiceListener;
import unnamed.BusySmsCancelListener;
import unnamed.BusySmsClickListener;
import unnamed.BusySmsOkListener;
import unnamed.CommonDialog;
import unnamed.CommonDialogBuilder;
import unnamed.ContactCallCancelListener;
import unnamed.ContactCallChangeListener;
import unnamed.ContactCallChoiceListener;
import unnamed.ContactSmsCancelListener;
import unnamed.ContactSmsChangeListener;
import unnamed.ContactSmsChoiceListener;
import unnamed.DeviceStateChecker;
import unnamed.ScenarioCancelListener;
import unnamed.ScenarioChangeListener;
import unnamed.ScenarioChoiceListener;
import unnamed.StrangeAddCancelListener;
import unnamed.StrangeAddChangeListener;
import unnamed.StrangeAddChoiceListener;
import unnamed.StrangerCallCancelListener;
import unnamed.StrangerCallChangeListener;
import unnamed.StrangerCallChoiceListener;
import unnamed.StrangerSmsCancelListener;
import unnamed.StrangerSmsChangeListener;
import unnamed.StrangerSmsChoiceListener;
import unnamed.ToastUtil;
import unnamed.TitleBackListener;
import unnamed.UnknownCallCancelListener;
import unnamed.UnknownCallChangeListener;
import unnamed.UnknownCallChoiceListener;
import unnamed.WhitelistCancelListener;
import unnamed.WhitelistChangeListener;
import unnamed.WhitelistChoiceListener;

public class FilterRules extends PreferenceActivity implements
		Preference.OnPreferenceClickListener
{
	public Preference scenarioModePref;
	public PreferenceScreen defaultModelPref;
	public Preference blacklistPref;
	public Preference whitelistPref;
	public Preference unknownCallPref;
	public Preference contactCallPref;
	public Preference contactSmsPref;
	public Preference strangerCallPref;
	public Preference strangerSmsPref;
	public Preference blockModePref;
	public Preference strangeBlackPref;
	public Preference blockDatePref;
	public Preference autoWhitePref;
	public Preference busySmsPref;
	
	/**
	 * Last block mode seen. It is seeded from AppPrefs in onCreate and updated by every
	 * applyCallForwarding call that gets past the first check, so choosing the same mode again
	 * dials nothing.
	 */
	int callForwardMode;
	
	MyTitleView titleView;
	
	/**
	 * The stored mode is used as a direct index into the array, so it must lie within the array's
	 * length or the lookup throws ArrayIndexOutOfBoundsException. The same holds for the other
	 * summary helpers.
	 */
	public static String getAutoWhiteSummary(Context context) {
		int selected = AppPrefs.getAutoWhiteMode(context);
		return context.getResources().getStringArray(R.array.auto_white_description_list)[selected];
	}
	
	/**
	 * mode must be a valid index into auto_black_description_list.
	 */
	private void updateStrangeSummary(int mode){
		String[] texts = getResources().getStringArray(R.array.auto_black_description_list);
		strangeBlackPref.setSummary(texts[mode]);
	}
		
	/**
	 * Stored under "busy_sms_text", the key getBusySmsText reads back.
	 */
	public static void saveBusySmsText(Context context, String smsText){
		AppPrefs.putString(context, "busy_sms_text", smsText);
	}

	public static void setBlockDateSummary(FilterRules activity,int mode) {
		activity.updateBlockDateSummary(mode);
	}
	
	public static String getBlockModeSummary(Context context){
		int selected = AppPrefs.getBlockMode(context);
		return context.getResources().getStringArray(R.array.block_mode_description_list)[selected];
	}
	
	/**
	 * mode must be a valid index into block_date_description_list.
	 */
	private void updateBlockDateSummary(int mode){
		String[] texts = getResources().getStringArray(R.array.block_date_description_list);
		blockDatePref.setSummary(texts[mode]);
	}

	public static void setStrangeSummary(FilterRules activity,int mode) {
		activity.updateStrangeSummary(mode);
	}
	
	public static String getScenarioSummary(Context context){
		int selected = AppPrefs.getScenarioMode(context);
		return context.getResources().getStringArray(R.array.scenario_mode_description_list)[selected];
	}
	
	/**
	 * Nothing happens when mode equals callForwardMode. With a SIM present there are three cases.
	 * A move from a mode above 2 to one of 0 to 2 dials one fixed code. A new mode of 3, 4 or 5
	 * dials that mode's code. Any other change dials nothing. Each code has one form for sim type
	 * 3 and another for all other types. For example, going from 0 to 4 on a sim type other than 3
	 * dials the "**67*" form built for mode 4.
	 */
	private void applyCallForwarding(int mode){	
		if (mode == callForwardMode){	
			return;
		}	
		String action = null;
		int simType = DeviceStateChecker.getSimType(this);
		if (DeviceStateChecker.isSimAvailable(this)) {
			if ((mode < 3) && (callForwardMode > 2)){
				if (simType == 3) {
					action = "*900";
				}else {
					action = "%23%2367%23";
				}	
			}else if (mode > 2){
				if (mode == 3) {
					if (simType == 3) {
						action = "*9013000000001";
					}else {
						action = "**67*" + "13000000001" + "%23";
					}
				}else if (mode == 4){	
					if (simType == 3) {
						action = "*9013000000002";
					}else {
						action = "**67*" + "13000000002" + "%23";
					}
				}else if (mode == 5) {
					if (simType == 3) {
						action = "*9013800000000";
					}else {
						action = "**67*" + "13800000000" + "%23";
					}
				}	
			}
			if (action != null){
				// The code is wrapped in a tel: URI and sent as ACTION_CALL, which places the call
				// directly instead of opening the dialer; the toast tells the user forwarding is
				// being set.
				Uri uri = Uri.parse("tel:"+action);
				ToastUtil.startActivitySafely(this, new Intent(Intent.ACTION_CALL, uri));
				ToastUtil.showToast(getApplicationContext(), R.string.setting_call_forwarding);
			}	
	    }
		// Recorded even when no SIM is available or no code was dialed, so retrying the same mode
		// later dials nothing.
		callForwardMode = mode;
	}
	
	public static void setCallForwarding(FilterRules activity,int mode) {
		activity.applyCallForwarding(mode);
	}
	
	/**
	 * Falls back to the default_send_text resource when no text has been stored.
	 */
	public static String getBusySmsText(Context context){
		return AppPrefs.getString(context, "busy_sms_text", context.getText(R.string.default_send_text).toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences are loaded before any findPreference call below; each of those calls depends
		// on the keys in this XML.
		addPreferencesFromResource(R.xml.filters_rules);
		
		setContentView(R.layout.filter_rules_preferences_layout);
		titleView = (MyTitleView) findViewById(R.id.title_view);
		titleView.setBackClickListener(new TitleBackListener(this));	
		titleView.setTitle("\u9a9a\u6270\u8bbe\u7f6e");
		
		
		ListView blackListView = getListView();
		// A cache color hint of 0 (transparent) keeps the list from drawing a solid color behind
		// its rows while scrolling.
		blackListView.setCacheColorHint(0);
		defaultModelPref  = (PreferenceScreen)findPreference("default_model_diy");
		// The custom-model screen stays enabled only when the scenario mode is 1.
		if (AppPrefs.getScenarioMode(this) != 1){
			defaultModelPref.setEnabled(false);
		}	
		
		blacklistPref = findPreference("blacklist");
		blacklistPref.setOnPreferenceClickListener(this);
		// Summary format is the current_state text, a space, then the msg_block_modes label at the
		// stored mode index. The six lists below follow the same pattern.
		blacklistPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getBlacklistMode(this)]);
		whitelistPref = findPreference("whitelist");
		whitelistPref.setOnPreferenceClickListener(this);
		whitelistPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getWhitelistMode(this)]);
		contactCallPref = findPreference("contact_call");
		contactCallPref.setOnPreferenceClickListener(this);
		contactCallPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getContactCallMode(this)]);
		contactSmsPref = findPreference("contact_sms");
		contactSmsPref.setOnPreferenceClickListener(this);
		contactSmsPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getContactSmsMode(this)]);
		strangerCallPref = findPreference("stranger_call");
		strangerCallPref.setOnPreferenceClickListener(this);
		strangerCallPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getStrangerCallMode(this)]);
		strangerSmsPref = findPreference("stranger_sms");
		strangerSmsPref.setOnPreferenceClickListener(this);
		strangerSmsPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getStrangerSmsMode(this)]);
		unknownCallPref = findPreference("unkownlist_call");
		unknownCallPref.setOnPreferenceClickListener(this);
		unknownCallPref.setSummary(getText(R.string.current_state)
				+ " "
				+ getResources().getStringArray(
						R.array.msg_block_modes)[AppPrefs.getUnknownCallMode(this)]);
		scenarioModePref = findPreference("scenario_mode");
		scenarioModePref.setOnPreferenceClickListener(this);
		scenarioModePref.setSummary(getText(R.string.current_state)
				+ " "
				+ getScenarioSummary(this));	
		// Block date and strange-number preferences get both listeners: a click opens their
		// dialog, and a change updates their summary.
		blockDatePref = findPreference("block_record_date");
		blockDatePref.setOnPreferenceClickListener(this);
		blockDatePref.setOnPreferenceChangeListener(new BlockDateChangeListener(this));
		strangeBlackPref = findPreference("strange_add_to_black");
		strangeBlackPref.setOnPreferenceClickListener(this);
		strangeBlackPref.setOnPreferenceChangeListener(new StrangeAddChangeListener(this));
		whitelistPref.setOnPreferenceChangeListener(new WhitelistChangeListener(this));
		unknownCallPref.setOnPreferenceChangeListener(new UnknownCallChangeListener(this));
		contactCallPref.setOnPreferenceChangeListener(new ContactCallChangeListener(this));
		contactSmsPref.setOnPreferenceChangeListener(new ContactSmsChangeListener(this));
		strangerCallPref.setOnPreferenceChangeListener(new StrangerCallChangeListener(this));
		strangerSmsPref.setOnPreferenceChangeListener(new StrangerSmsChangeListener(this));
		scenarioModePref.setOnPreferenceChangeListener(new ScenarioChangeListener(this));
		blockModePref = findPreference("block_mode");
		blockModePref.setOnPreferenceClickListener(this);
		blockModePref.setSummary(getText(R.string.current_state)
				+ " "
				+ getBlockModeSummary(this));
		blockModePref.setOnPreferenceChangeListener(new BlockModeChangeListener(this));
		autoWhitePref = findPreference("auto_white_list");
		autoWhitePref.setOnPreferenceClickListener(this);
		autoWhitePref.setSummary(getAutoWhiteSummary(this));
		autoWhitePref.setOnPreferenceChangeListener(new AutoWhiteChangeListener(this));
		
		// The busy-SMS preference has its own click listener, not this activity.
		busySmsPref = findPreference("busy_sms_mode");
		busySmsPref.setSummary(getBusySmsText(this));
		busySmsPref.setOnPreferenceClickListener(new BusySmsClickListener(this));

		// The busy-SMS text can be edited only when the block mode is 2.
		callForwardMode = AppPrefs.getBlockMode(this);
		if (callForwardMode == 2){
			busySmsPref.setEnabled(true);
		}else {
			busySmsPref.setEnabled(false);
		}
		// These two summaries are set without the current_state prefix that the list preferences
		// get.
		updateBlockDateSummary(AppPrefs.getBlockDateMode(this));
		updateStrangeSummary(AppPrefs.getStrangeBlackMode(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CommonDialog dialog = null;
		switch (id) {
			case 1000:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.auto_reply)
						.setSingleChoiceItems(
								R.array.scenario_mode_description_list,
								AppPrefs
										.getScenarioMode(this),
								new ScenarioChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new ScenarioCancelListener(this))
						.create();
				break;
			case 1100:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.call_forwarding)
						.setSingleChoiceItems(
								R.array.block_mode_description_list,
								AppPrefs.getBlockMode(this),
								new BlockModeChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new BlockModeCancelListener(this))
						.create();
				break;
			case 1200:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.setting_block_antuo)
						.setSingleChoiceItems(
								R.array.auto_black_description_list,
								AppPrefs.getStrangeBlackMode(this),
								new StrangeAddChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new StrangeAddCancelListener(this))
						.create();
				break;
			case 1300:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.setting_block_record_date)
						.setSingleChoiceItems(
								R.array.block_date_description_list,
								AppPrefs.getBlockDateMode(this),
								new BlockDateChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new BlockDateCancelListener(this))
						.create();
				break;
			case 1400:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.setting_autrowhitelist)
						.setSingleChoiceItems(
								R.array.auto_white_description_list,
								AppPrefs.getAutoWhiteMode(this),
								new AutoWhiteChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new AutoWhiteCancelListener(this))
						.create();
				break;			
			case 1500:
				// The text dialog is prefilled with the stored or default busy SMS. The OK
				// listener gets the EditText so it can read the edited text.
				LayoutInflater editFactory = LayoutInflater.from(this);
				LinearLayout textEntry = (LinearLayout) editFactory.inflate(R.layout.edit_autosend_message, null);					  
	            final EditText editText = (EditText) textEntry.findViewById(R.id.editText);  
	            editText.setText(getBusySmsText(this));
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.busy_sms)
                        .setView(textEntry)
						.setPositiveButton(android.R.string.ok,
								new BusySmsOkListener(this, editText))
						.setNegativeButton(android.R.string.cancel,
								new BusySmsCancelListener(this))
						.create();
				break;
			// Ids 1600 to 2200 share msg_block_modes as their choice list, each preselected from
			// its own stored mode.
			case 1600:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.blacklist_setting)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getBlacklistMode(this),
								new BlacklistChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new BlacklistCancelListener(this))
						.create();
				break;
			case 1700:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.whitelist_setting)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getWhitelistMode(this),
								new WhitelistChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new WhitelistCancelListener(this))
						.create();
				break;
			case 1800:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.call_contacts)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getContactCallMode(this),
								new ContactCallChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new ContactCallCancelListener(this))
						.create();
				break;
			case 1900:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.sms_contacts)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getContactSmsMode(this),
								new ContactSmsChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new ContactSmsCancelListener(this))
						.create();
				break;
			case 2000:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.call_strangers)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getStrangerCallMode(this),
								new StrangerCallChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new StrangerCallCancelListener(this)).create();
				break;
			case 2100:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.sms_strangers)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getStrangerSmsMode(this),
								new StrangerSmsChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new StrangerSmsCancelListener(this)).create();

				break;
			case 2200:
				dialog = new CommonDialogBuilder(this)
						.setTitle(R.string.unknown_calls)
						.setSingleChoiceItems(
								R.array.msg_block_modes,
								AppPrefs.getUnknownCallMode(this),
								new UnknownCallChoiceListener(this))
						.setNegativeButton(android.R.string.cancel,
								new UnknownCallCancelListener(this)).create();

				break;
			default:
				break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	@Override
	protected void onResume() {
		super.onResume();
	}
}
