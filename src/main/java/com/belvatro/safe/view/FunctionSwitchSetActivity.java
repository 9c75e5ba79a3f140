/*
 * A function switch screen with rows for firewall, blacklist, traffic monitor, anti-theft, auto
 * start, call settings, update, encryption and stream cleaning. Each row is drawn from AppPrefs
 * and acted on by the numeric tag that onClick reads. Changes are saved to AppPrefs, reported to
 * StatisticsReporter and sent to the service as numbered messages through the static
 * serviceMessenger, and they are dropped while that messenger is null. Anti-theft controls the
 * other rows: while it is off, the auto start, blacklist and traffic rows are shown disabled and
 * the firewall switch saves nothing. Static accessors expose the private rows and methods to code
 * outside the class.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActionDispatcher;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.CommonDialog;
import unnamed.DialogCancelListener2;
import unnamed.DialogConfirmListener;
import unnamed.DialogNegativeListener2;
import unnamed.DialogPositiveListener2;
import unnamed.ItemClickListener4;
import unnamed.ItemToggleListener;
import unnamed.SafeServiceConnection;
import unnamed.ServiceMessageHandler;
import unnamed.ServiceUtil;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;
import unnamed.TitleBarBackListener2;

public class FunctionSwitchSetActivity extends SetActivity {

	private MyTitleView titleBar;

	private View firewallItem;
	private View blacklistItem;
	private View trafficItem;
	private View antiTheftItem;
	private View autoStartItem;
	private View callItem;
	private View updateItem;
	private View passwordItem;
	private View cleanItem;

	/**
	 * These three are static, so the connection, the bound flag and the messenger are shared by
	 * every instance and by the static bind and unbind helpers.
	 */
	public static ServiceConnection serviceConnection = new SafeServiceConnection();
	public static boolean bound = false; // 是否成功绑定SafeManagerService的标志
	/**
	 * sendMessage sends only while this is non-null.
	 */
	public static Messenger serviceMessenger = null;

	private final int firstRequest = 1;
	private final int secondRequest = 12;
	private final int delay = 200;

	private Handler handler = new ServiceMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_set);

		// The views are built before the service is bound, so the rows show stored state even
		// without a connection.
		initAll();

		bindSafeService(this);

	}

	private void initAll() {
		initTitleBar();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unbindSafeService(this);
	}

	/**
	 * Binds only when ServiceUtil reports SafeManagerService as already running. A failure to bind
	 * is printed and otherwise ignored.
	 */
	public static void bindSafeService(Context context) {
		boolean serviceReady = ServiceUtil.isServiceRunning(context,
				SafeManagerService.class.getName());

		if (serviceReady) {
			try {
				context.bindService(new Intent(context, SafeManagerService.class), serviceConnection, BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A static entry point to the private turnOffAntiTheft.
	 */
	public static void disableProtection(FunctionSwitchSetActivity act) {
		act.turnOffAntiTheft();
	}

	private void turnOffAntiTheft() {
		// Unbinds first, then stops anti-theft and clears the protection flag, then greys out the
		// dependent rows to match.
		unbindSafeService(this);
		ActionDispatcher.stopAntiTheft(this, true);
		AppPrefs.setProtectionOn(getApplicationContext(), false);

		bindItemTextClickable(antiTheftItem, R.string.antitheft,
				null, false, false);
		setItemEnabled(autoStartItem,
				false);
		setItemState(blacklistItem, false, false,
				false);
		setItemState(trafficItem, false, false,
				false);

		// sendMessage checks only serviceMessenger, not the bound flag, so these can still go out
		// after the unbind above.
		sendMessage(14);
		sendMessage(12);
	}

	public static void unbindSafeService(Context context) {
		// Acts only when bound is true and resets it afterwards, so a second call does nothing.
		if (bound) {
			try {
				context.unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bound = false;
		}
	}

	private void initViews() {
		initItems();
		bindClickListeners();
		refreshItemStates();
	}

	private View findItemView(int id) {
		if (id <= 0)
			return null;
		return findViewById(id).findViewById(R.id.content);
	}

	/**
	 * Clickability and checked state are set separately, and the label turns gray whenever the row
	 * is not clickable.
	 */
	private void setItemCheckedState(boolean current, boolean clickable, View item) {
		item.setClickable(clickable);

		CheckBox cb = (CheckBox) item.findViewById(R.id.checkbox);
		cb.setClickable(clickable);
		cb.setChecked(current);

		TextView label = (TextView) item.findViewById(R.id.text1);
		if (!clickable) {
			label.setTextColor(getResources().getColor(
					R.color.setting_item_gray));
		} else {
			label.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * One flag drives both. Unchecking also makes the row unclickable and gray, so
	 * setItemChecked(false, trafficItem) disables the traffic row.
	 */
	private void setItemChecked(boolean current, View item) {
		item.setClickable(current);

		CheckBox cb = (CheckBox) item.findViewById(R.id.checkbox);
		cb.setClickable(current);
		cb.setChecked(current);

		TextView label = (TextView) item.findViewById(R.id.text1);
		if (!current) {
			label.setTextColor(getResources().getColor(
					R.color.setting_item_gray));
		} else {
			label.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * Does nothing at all, not even saving, while anti-theft is off. It is synchronized on this
	 * activity.
	 */
	private synchronized void setFirewallEnabled(boolean enabled) {
		if (AppPrefs.isAntiTheftEnabled(this)) {
			AppPrefs.setFirewallOn(this, enabled);
			if (enabled) {
				StatisticsReporter.reportOn(getApplicationContext(), "szzx_4");
				sendMessage(35);
			} else {
				StatisticsReporter.reportOff(getApplicationContext(), "szzx_4");
				sendMessage(36);
			}
		}
	}

	private void initItems() {
		findItems();
		setItemTags();
	}

	private void findItems() {
		firewallItem = findItemView(R.id.set_item_2);
		firewallItem.setBackgroundResource(R.drawable.shade_item_bg);
		blacklistItem = findItemView(R.id.set_item_4);
		blacklistItem.setBackgroundResource(R.drawable.top_item_bg);
		trafficItem = findItemView(R.id.traffic_item);
		trafficItem.setBackgroundResource(R.drawable.shade_item_bg);
		antiTheftItem = findItemView(R.id.set_item_5);
		antiTheftItem.setBackgroundResource(R.drawable.shade_item_bg);
		autoStartItem = findItemView(R.id.autostart_item);
		autoStartItem.setBackgroundResource(R.drawable.top_item_bg);
		callItem = findItemView(R.id.call_item);
		callItem.setBackgroundResource(R.drawable.shade_item_bg);
		updateItem = findItemView(R.id.update_item);
		updateItem.setBackgroundResource(R.drawable.top_item_bg);
		passwordItem = findItemView(R.id.password_item);
		passwordItem.setBackgroundResource(R.drawable.shade_item_bg);
		cleanItem = findItemView(R.id.clean_item);
		cleanItem.setBackgroundResource(R.drawable.top_item_bg);

		// The encryption row has its title and summary set directly here, instead of through the
		// bind helpers used for the other rows.
		TextView label = (TextView) passwordItem.findViewById(R.id.item_title);
		label.setText(R.string.encrypt);
		TextView summary = (TextView) passwordItem.findViewById(R.id.summary);
		summary.setVisibility(View.VISIBLE);
		summary.setText(R.string.encrypt_summ);
	}

	private void setItemTags() {
		// These tags are the ids onClick switches on; 41 is the traffic row.
		firewallItem.setTag(Integer.valueOf(2));
		blacklistItem.setTag(Integer.valueOf(4));
		trafficItem.setTag(Integer.valueOf(41));
		antiTheftItem.setTag(Integer.valueOf(5));
		autoStartItem.setTag(Integer.valueOf(7));
		callItem.setTag(Integer.valueOf(8));
		updateItem.setTag(Integer.valueOf(12));
		passwordItem.setTag(Integer.valueOf(13));
		cleanItem.setTag(Integer.valueOf(14));
	}

	private void refreshItemStates() {
		// Order matters here. Each row is first drawn from its own preference, and the overrides
		// after that force dependent rows off. For example, traffic is unchecked and disabled when
		// the blacklist is off, even if its own flag is on.
		boolean safeMonitorOn = AppPrefs.isSafeMonitorOn(this);

		bindItemResourcesListened(firewallItem, R.string.swithc_firewall,
				R.string.swithc_firewall_notity, safeMonitorOn,
				new ItemToggleListener(this, firewallItem));

		bindItemTextListened(blacklistItem,
				R.string.black_list, null,
				AppPrefs.isBlacklistEnabled(this),
				new ItemToggleListener(this, blacklistItem));

		bindItemTextClickable(antiTheftItem, R.string.antitheft,
				null,
				AppPrefs.isAntiTheftEnabled(this), false);

		bindItemTextListened(autoStartItem, R.string.auto_start, null,
				AppPrefs.isAutoStartEnabled(this),
				new ItemToggleListener(this, autoStartItem));

		bindItemTextListened(callItem, R.string.call_set, null,
				AppPrefs.isCallSetEnabled(this),
				new ItemToggleListener(this, callItem));

		bindItemTextListened(
				trafficItem,
				R.string.traffic_monitor,
				null,
				AppPrefs.isTrafficMonitorEnabled(this),
				new ItemToggleListener(this, trafficItem));

    if (!AppPrefs.isBlacklistEnabled(this)) {
      setItemChecked(false, trafficItem);
    }

		bindItemResourcesListened(updateItem, R.string.update_item,
				R.string.update_item_summ, AppPrefs.isUpdateEnabled(this),
				new ItemClickListener4(this));

		bindItemTextListened(cleanItem, R.string.set_cleanstream,
				null, AppPrefs.isCleanStreamEnabled(this),
				new ItemToggleListener(this, cleanItem));

		// With anti-theft off, the auto start, blacklist and traffic rows are disabled whatever
		// their stored values are.
		if (!AppPrefs.isAntiTheftEnabled(this)) {
			setItemEnabled(autoStartItem, false);
			setItemState(blacklistItem, false, false, false);
			setItemState(trafficItem, false, false, false);
		}
	}

	private void bindClickListeners() {
		firewallItem.setOnClickListener(this);
		blacklistItem.setOnClickListener(this);
		antiTheftItem.setOnClickListener(this);
		autoStartItem.setOnClickListener(this);
		callItem.setOnClickListener(this);
		trafficItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		passwordItem.setOnClickListener(this);
		cleanItem.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (MyTitleView) findViewById(R.id.titleBar);
		titleBar.setTitleResource(R.string.set_func_man);
		titleBar.setBackClickListener(new TitleBarBackListener2(this));
	}

	public void sendMessage(int msgType) {
		// The message carries only its type in what, with both args 0 and no reply target. A
		// RemoteException is printed and that message is lost.
		Message msg = Message.obtain(null, msgType, 0, 0);
		try {
			if (serviceMessenger != null) {
				serviceMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void applySwitchState(FunctionSwitchSetActivity act,
			boolean checked) {
		act.setFirewallEnabled(checked);
	}

	public static View getFirewallItem(FunctionSwitchSetActivity act) {
		return act.firewallItem;
	}

	public static View getBlacklistItem(FunctionSwitchSetActivity act) {
		return act.blacklistItem;
	}

	public static View getAntiTheftItem(FunctionSwitchSetActivity act) {
		return act.antiTheftItem;
	}

	public static View getAutoStartItem(FunctionSwitchSetActivity act) {
		return act.autoStartItem;
	}

	public static View getCallItem(FunctionSwitchSetActivity act) {
		return act.callItem;
	}

	public static View getTrafficItem(FunctionSwitchSetActivity act) {
		return act.trafficItem;
	}

	public static View getCleanItem(FunctionSwitchSetActivity act) {
		return act.cleanItem;
	}

	public static Handler getHandler(FunctionSwitchSetActivity act) {
		return act.handler;
	}

	private void handleAntiTheftClick() {
		// The checkbox still holds the state from before this tap. A checked box means turning
		// anti-theft off, which goes through the confirmation dialog; an unchecked box turns it on
		// at once.
		boolean antiTheftOn = ((CheckBox) antiTheftItem
				.findViewById(R.id.checkbox)).isChecked();
		if (antiTheftOn) {
			StatisticsReporter.reportOff(getApplicationContext(), "szzx_7");
			showSetupDialog();
		} else {
			StatisticsReporter.reportOn(getApplicationContext(), "szzx_7");
			enableAll();
			// enableAll already sends 11 and then 13, so on this path 13 is sent twice.
			sendMessage(13);
		}
	}

	private void showSetupDialog() {
		showDialog(600);
	}

	private void enableAll() {
		// startingFromSettings is raised only around startAntiTheft, so it reads true just while
		// that call runs.
		ActionDispatcher.startingFromSettings = true;

		ActionDispatcher.startAntiTheft(this);

		ActionDispatcher.startingFromSettings = false;

		ToastUtil.showToast(getApplicationContext(), R.string.antitheft_on);

		bindItemTextClickable(antiTheftItem, R.string.antitheft, null, true,
				false);

		setItemEnabled(autoStartItem, true);

		boolean blacklistEnable = AppPrefs
				.isBlacklistEnabled(getApplicationContext());
		setItemState(blacklistItem, true, true, blacklistEnable);

		// The traffic row is re-enabled only when the blacklist is on, which keeps the same rule
		// as refreshItemStates.
		if (AppPrefs.isBlacklistEnabled(this)) {
			boolean trafficEnable = AppPrefs.isTrafficMonitorEnabled(getApplicationContext());
			setItemState(trafficItem, true, true, trafficEnable);
		}

		sendMessage(11);
		sendMessage(13);
		// Binds after sending, so the messages above only go out through a messenger that was set
		// before this call.
		bindSafeService(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 600:
			dialog = createConfirmDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	private void showCancelableDialog() {
		// Built fresh on each tap, with the stored encryption mode preselected;
		// DialogConfirmListener handles the pick.
		CommonDialog dialog = new AlertDialogBuilder(this)
				.setTitle(R.string.encrypt)
				.setSingleChoiceItems(R.array.encrypt_settings, AppPrefs.getEncryptMode(this),
						new DialogConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener2(this))
				.create();

		dialog.show();
	}

	private CommonDialog createConfirmDialog() {
		CommonDialog dialog = new AlertDialogBuilder(this)
				.setTitle(R.string.loseprotecte)
				.setMessage(R.string.close_mobilesafe)
				.setPositiveButton(R.string.dialog_confirm,
						new DialogPositiveListener2(this))
				.setNegativeButton(R.string.cancel,
						new DialogNegativeListener2(this)).create();
		return dialog;
	}

	public void setNotification(boolean checked) {
		// Saves the blacklist flag and notifies the service, with 29 for on and 30 for off.
		// Turning it on re-enables the traffic row with its stored state, and turning it off
		// unchecks and disables that row.
		AppPrefs.setBlacklistEnabled(this, checked);

		if (checked) {
			StatisticsReporter.reportOn(getApplicationContext(), "szzx_3");
			sendMessage(29);
		} else {
			StatisticsReporter.reportOff(getApplicationContext(), "szzx_3");
			sendMessage(30);
		}
		if (checked) {
			setItemCheckedState(AppPrefs.isTrafficMonitorEnabled(this), true, trafficItem);
		} else {
			setItemChecked(false, trafficItem);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = -1;
		try {
			// A view without an Integer tag throws here and keeps -1, so nothing happens.
			id = Integer.valueOf((Integer) v.getTag());
		} catch (Exception e) {
		}
		switch (id) {
		case 2:
			toggleCheckBox(firewallItem);
			break;
		case 7:
			toggleCheckBox(autoStartItem);
			break;
		case 5:
			handleAntiTheftClick();
			break;
		case 4:
			toggleCheckBox(blacklistItem);
			break;
		case 41:
			toggleCheckBox(trafficItem);
			break;
		case 8:
			toggleCheckBox(callItem);
			break;
		case 14:
			toggleCheckBox(cleanItem);
			break;
		case 12:
			toggleCheckBox(updateItem);
			break;
		case 13:
			showCancelableDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * A static entry point to logStat, which only reports szzx_5 as on or off and saves nothing.
	 */
	public static void applyStatLog(FunctionSwitchSetActivity act,
			boolean isChecked) {
		act.logStat(isChecked);
	}

	private void logStat(boolean isChecked) {
		if (isChecked) {
			StatisticsReporter.reportOn(getApplicationContext(), "szzx_5");
		} else {
			StatisticsReporter.reportOff(getApplicationContext(), "szzx_5");
		}
	}

	/** A pick in the encryption choice: saved as the new mode. */
	public static void encryptChoiceFor(FunctionSwitchSetActivity act, int which, android.content.DialogInterface dialog) {
		// The index of the picked item is stored as the mode, so it matches the order of
		// R.array.encrypt_settings.
		AppPrefs.setEncryptMode(act, which);
		dialog.dismiss();
	}
}
