/*
 * Builds the call-filter settings screen from eight rows: block mode, custom-rule details,
 * call-blocking method, reply SMS text, stranger-to-blacklist prompt, record retention, whitelist
 * mode and stranger marking. Each row's integer tag routes a click to a numbered dialog from 1000
 * to 1500, to the detailed rules screen, or to a checkbox toggle. Values live in AppPrefs and are
 * read back as indexes into string arrays, both for the row summaries and for the dialogs' checked
 * items. Which rows are visible depends on the stored block mode and call mode, and
 * updateItemStyles then reassigns the row backgrounds. Changing the call mode may dial a
 * call-forwarding code.
 */
package com.belvatro.safe.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.AlertDialogBuilder;
import unnamed.AppDialog;
import unnamed.AppPrefs;
import unnamed.DeviceStateChecker;
import unnamed.FilterSetBackListener;
import unnamed.Logger;
import unnamed.MarkItemToggleListener;
import unnamed.Mode1000CancelListener;
import unnamed.Mode1000SelectListener;
import unnamed.Mode1100CancelListener;
import unnamed.Mode1100SelectListener;
import unnamed.Mode1200CancelListener;
import unnamed.Mode1200SelectListener;
import unnamed.Mode1300CancelListener;
import unnamed.Mode1300SelectListener;
import unnamed.Mode1400CancelListener;
import unnamed.Mode1400SelectListener;
import unnamed.StrangerNumberCancelListener;
import unnamed.StrangerNumberSaveListener;
import unnamed.ToastUtil;

public class FilterSetActivity extends SetActivity {

	MyTitleView titleView;

	/**
	 * Each holds the clickable but_icon child of its row container; rule_item_5 is not looked up
	 * here, and no row gets tag 5.
	 */
	public View modeItem, customRuleItem, callModeItem, smsItem, strangerItem,
			recordSaveItem, whitelistItem;

	View markItem;

	private View customRuleArrow, callModeArrow;
	private FrameLayout rootFrame;
	private LinearLayout contentLayout;
	/**
	 * When true, initViews clears the content layout's margins and sets the root background to the
	 * show color.
	 */
	private boolean isCompact;

	/**
	 * Takes the stored mode modulo the array length, so an out-of-range value wraps instead of
	 * throwing; with three names, a stored 4 shows index 1.
	 */
	public static String getBlockModeName(Context context) {

		int blockMode = AppPrefs.getBlockMode(context);
		String[] nameArray = context.getResources().getStringArray(
				R.array.block_mode_list);

		return nameArray[blockMode % nameArray.length];
	}

	/**
	 * Does nothing when the position equals the stored call mode. Without a SIM card it only shows
	 * a tip and leaves the stored mode unchanged. With a SIM it refreshes the row summary, dials a
	 * forwarding code for positions 3 to 5 (the code is chosen by position and by whether the
	 * operator check returns 3), and then stores the new position.
	 */
	private void switchCallMode( int position) {
		if (position != AppPrefs.getCallMode(this)) {
			int simType = DeviceStateChecker.getSimOperator(this);
			boolean hasSim = DeviceStateChecker.hasSimCard(this);
			if (hasSim) {
				// The summary is refreshed from call_mode_list at the new position before any
				// forwarding code is dialed.
				bindItemStrings(callModeItem, null, getText(R.string.set_pre)
						+ " "
						+ getResources().getTextArray(R.array.call_mode_list)[position]);
				// Only positions 3, 4 and 5 assign a code; a larger position leaves it null, so
				// nothing is dialed but the mode is still stored.
				if (position > 2) {
					String callForwardNumber = null;
					if (position == 3) {
						if (simType == 3) {
							callForwardNumber = "*9013900000001";
						} else {
							callForwardNumber = "**67*13900000001%23";
						}
					} else if (position == 4) {
						if (simType == 3) {
							callForwardNumber = "*9013900000002";
						} else {
							callForwardNumber = "**67*13900000002%23";
						}
					} else if (position == 5) {
						if (simType == 3) {
							callForwardNumber = "*9013800000000";
						} else {
							callForwardNumber = "**67*13800000000%23";
						}
					}
					if (null != callForwardNumber) {
						// ACTION_CALL on a tel: URI places the call directly rather than opening
						// the dialer. The success toast follows immediately, without waiting for
						// any result of the call.
						Uri uri = Uri.parse("tel:" + callForwardNumber);
						ToastUtil.startActivitySafely(FilterSetActivity.this,new Intent(
								Intent.ACTION_CALL, uri));
						ToastUtil.showToast(
								getApplicationContext(),
								R.string.call_forward_success_tips);
					}
				}
				// Stored only on the SIM branch, after any dialing.
				AppPrefs.setCallMode(this, position);
			} else {
				position = AppPrefs.getCallMode(this);
				ToastUtil.showTip(FilterSetActivity.this,
						"没有sim卡不能设置!");
			}
		}
	}

	/**
	 * Written under the busy_sms_text key that getBusySmsText reads back.
	 */
	public static void saveBusySmsText(Context context, String text) {
		AppPrefs.putString(context, "busy_sms_text", text);
	}

	/**
	 * These static methods are entry points to the private methods below and can be called from
	 * outside the class.
	 */
	public static void refreshItemStyles(FilterSetActivity activity) {
		activity.updateItemStyles();
	}

	public static void cancelCallForwardAt(FilterSetActivity activity,
			int position) {
		activity.cancelCallForward(position);
	}

	public static void switchCallModeAt(FilterSetActivity activity, int position) {
		activity.switchCallMode(position);
	}

	/**
	 * Falls back to the set_trash_sms_tips text when nothing has been saved under busy_sms_text.
	 */
	public static String getBusySmsText(Context context) {
		return AppPrefs.getString(context, "busy_sms_text",
				context.getText(R.string.set_trash_sms_tips).toString());
	}

	/**
	 * Picks one of four background patterns from the visibility of the custom-rule and SMS rows.
	 * callModeArrow follows the SMS row's visibility, and customRuleArrow is shown whenever the
	 * custom-rule row is visible. If either row is in any state other than VISIBLE or GONE, such
	 * as INVISIBLE, no branch matches and nothing changes.
	 */
	private void updateItemStyles() {
		if (View.GONE == customRuleItem.getVisibility()
				&& View.GONE == smsItem.getVisibility()) {
			callModeArrow.setVisibility(View.GONE);
			callModeItem.setBackgroundResource(R.drawable.btn_f);
			strangerItem.setBackgroundResource(R.drawable.btn_s);
			markItem.setBackgroundResource(R.drawable.btn_f);
			recordSaveItem.setBackgroundResource(R.drawable.btn_s);
			whitelistItem.setBackgroundResource(R.drawable.btn_f);

		} else if (View.GONE == customRuleItem.getVisibility()
				&& smsItem.getVisibility() == View.VISIBLE) {
			callModeArrow.setVisibility(View.VISIBLE);
			callModeItem.setBackgroundResource(R.drawable.btn_f);
			smsItem.setBackgroundResource(R.drawable.btn_s);
			strangerItem.setBackgroundResource(R.drawable.btn_f);
			markItem.setBackgroundResource(R.drawable.btn_s);
			recordSaveItem.setBackgroundResource(R.drawable.btn_f);
			whitelistItem.setBackgroundResource(R.drawable.btn_s);

		} else if (customRuleItem.getVisibility() == View.VISIBLE
				&& View.GONE == smsItem.getVisibility()) {
			customRuleArrow.setVisibility(View.VISIBLE);
			callModeArrow.setVisibility(View.GONE);
			callModeItem.setBackgroundResource(R.drawable.btn_s);
			strangerItem.setBackgroundResource(R.drawable.btn_f);
			markItem.setBackgroundResource(R.drawable.btn_s);
			recordSaveItem.setBackgroundResource(R.drawable.btn_f);
			whitelistItem.setBackgroundResource(R.drawable.btn_s);

		} else if (customRuleItem.getVisibility() == View.VISIBLE
				&& smsItem.getVisibility() == View.VISIBLE) {
			customRuleArrow.setVisibility(View.VISIBLE);
			callModeArrow.setVisibility(View.VISIBLE);
			callModeItem.setBackgroundResource(R.drawable.btn_s);
			smsItem.setBackgroundResource(R.drawable.btn_f);
			strangerItem.setBackgroundResource(R.drawable.btn_s);
			markItem.setBackgroundResource(R.drawable.btn_f);
			recordSaveItem.setBackgroundResource(R.drawable.btn_s);
			whitelistItem.setBackgroundResource(R.drawable.btn_f);

		}

	}

	/**
	 * If the stored call mode is 3 or higher, dials a cancel code chosen by operator; in every
	 * case it then stores the new position. The stored mode is read before the write, so the test
	 * is made on the mode being left.
	 */
	private void cancelCallForward(int position) {
		Logger.debug("zmk",
				"cancelCallForward***********mCallMode=="
						+ AppPrefs.getCallMode(this));
		if (AppPrefs.getCallMode(this) >= 3) {
			String callForwardNumber = null;
			int simType = DeviceStateChecker.getSimOperator(this);
			if (simType == 3) {
				callForwardNumber = "*900";
			} else {
				callForwardNumber = "%23%2367%23";
			}
			if (null != callForwardNumber) {
				Uri uri = Uri.parse("tel:" + callForwardNumber);
				ToastUtil.startActivitySafely(this,				new Intent(Intent.ACTION_CALL, uri));
			}
		}
		AppPrefs.setCallMode(this, position);
	}

	/**
	 * The stored retention value indexes the description array directly, so it must lie within
	 * that array's bounds.
	 */
	private String getRecordSaveTimeName() {
		return getResources().getStringArray(R.array.blocked_record_save_time_desc_list)[AppPrefs
				.getRecordSaveTime(this)];
	}

	/**
	 * Unlike getBlockModeName, no modulo is applied, so a stored value beyond call_mode_list's
	 * length throws.
	 */
	public static String getCallModeName(Context context) {
		int callMode = AppPrefs.getCallMode(context);
		return context.getResources().getStringArray(R.array.call_mode_list)[callMode];
	}

	private String getStrangerBlacklistName() {
		return getResources().getStringArray(R.array.unknown_to_black_list)[AppPrefs
				.getUnknownToBlackMode(this)];
	}

	public static String getStrangerModeName(Context context) {
		int strangerMode = AppPrefs.getStrangerMode(context);
		return context.getResources().getStringArray(R.array.stranger_mode_list)[strangerMode];
	}

	/**
	 * Snapshot of the call mode used to decide the SMS row's visibility; it is assigned only in
	 * initViews.
	 */
	private int savedCallMode;

	/**
	 * Must run after setContentView. Sets default backgrounds, tags and summaries, then hides the
	 * optional rows according to the stored modes. updateItemStyles comes last because it reads
	 * the visibility that was just set.
	 */
	void initViews() {
		rootFrame = (FrameLayout) findViewById(R.id.set_all);
		contentLayout = (LinearLayout) findViewById(R.id.set_content);
		if (isCompact) {
			rootFrame.setBackgroundResource(R.color.show);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			contentLayout.setLayoutParams(lp);
		}

		modeItem = findViewById(R.id.rule_item_1).findViewById(
				R.id.but_icon);
		modeItem.setOnClickListener(this);

		customRuleItem = findViewById(R.id.rule_item_2).findViewById(
				R.id.but_icon);
		customRuleArrow = customRuleItem.findViewById(R.id.right_arrow);
		customRuleItem.setOnClickListener(this);

		callModeItem = findViewById(R.id.rule_item_3).findViewById(
				R.id.but_icon);
		callModeArrow = callModeItem.findViewById(R.id.right_arrow);
		callModeItem.setOnClickListener(this);
		smsItem = findViewById(R.id.rule_item_4).findViewById(R.id.but_icon);
		smsItem.setOnClickListener(this);
		strangerItem = findViewById(R.id.rule_item_6).findViewById(
				R.id.but_icon);
		strangerItem.setOnClickListener(this);
		recordSaveItem = findViewById(R.id.rule_item_7).findViewById(
				R.id.but_icon);
		recordSaveItem.setOnClickListener(this);
		whitelistItem = findViewById(R.id.pref_unknown_whitelist).findViewById(
				R.id.but_icon);
		whitelistItem.setOnClickListener(this);
		markItem = findViewById(R.id.pref_unknown_mark_setting).findViewById(
				R.id.but_icon);
		markItem.setOnClickListener(this);
		modeItem.setBackgroundResource(R.drawable.btn_s);
		customRuleItem.setBackgroundResource(R.drawable.btn_f);
		callModeItem.setBackgroundResource(R.drawable.btn_s);
		smsItem.setBackgroundResource(R.drawable.btn_f);
		strangerItem.setBackgroundResource(R.drawable.btn_f);
		markItem.setBackgroundResource(R.drawable.btn_s);
		recordSaveItem.setBackgroundResource(R.drawable.btn_f);
		whitelistItem.setBackgroundResource(R.drawable.btn_s);

		// onClick routes on these tags; 1 to 4 and 6 to 9 are used, and 5 is skipped.
		modeItem.setTag(1);
		customRuleItem.setTag(2);
		callModeItem.setTag(3);
		smsItem.setTag(4);
		strangerItem.setTag(6);
		recordSaveItem.setTag(7);
		whitelistItem.setTag(8);
		markItem.setTag(9);

		bindItemStrings(modeItem, "选择拦截模式", getText(R.string.set_pre) + " "
				+ getBlockModeName(this));
		bindItemStrings(customRuleItem, "自定义模式细则", "用户可以定制自定义模式细则");

		bindItemStrings(callModeItem, "选择拦截来电方式",
				getText(R.string.set_pre) + " " + getCallModeName(this));
		// Shows the saved reply text, or the default tip text when none has been saved.
		bindItemStrings(smsItem, "短信内容", getBusySmsText(this));
		bindItemStrings(strangerItem, "陌生来电提示加入黑名单",
				getStrangerBlacklistName());

		bindItemStrings(recordSaveItem, "拦截记录保存时间", getRecordSaveTimeName());
		bindItemStrings(whitelistItem, "智能白名单", getStrangerModeName(this));
		// A checkbox row: the toggle listener receives changes, and a tap on the row itself goes
		// through onClick tag 9 to toggleCheckBox.
		bindCheckItem(markItem, "标记陌生号码来电", null,
				AppPrefs.isMarkStrangerCallEnabled(FilterSetActivity.this),
				new MarkItemToggleListener(this));

		savedCallMode = AppPrefs.getCallMode(this);
		// 如果不是用户自定义模式就把自定义模式子选项隐藏掉
		if (AppPrefs.getBlockMode(this) != 1) {
			setItemVisible(customRuleItem, false);
		}
		// The SMS row stays visible only when the call mode is 2.
		if (2 != savedCallMode) {
			setItemVisible(smsItem, false);
		}
		updateItemStyles();
	}

	@Override
	public void onClick(View v) {
		// A missing or non-Integer tag leaves -1, which matches no case.
		int tag = -1;
		try {
			tag = (Integer) v.getTag();
		} catch (Exception ex) {
		}

		switch (tag) {
		case 1:
			showDialog(1000);
			break;
		case 2:
			startActivity(new Intent(FilterSetActivity.this,
					DetailedRulesActivity.class));
			break;
		case 3:
			showDialog(1100);
			break;

		// removeDialog makes onCreateDialog rebuild dialog 1500 on every tap, so the input is
		// refilled with the currently saved text. The other dialogs are cached after their first
		// creation.
		case 4:
			removeDialog(1500);
			showDialog(1500);
			break;

		case 6:
			showDialog(1200);
			break;

		case 7:
			showDialog(1300);
			break;

		case 8:
			showDialog(1400);
			break;

		// Tapping this row flips the checkbox instead of opening a dialog.
		case 9:
			toggleCheckBox(markItem);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_phone_filter);
		titleView = (MyTitleView) findViewById(R.id.top_view);
		titleView.setBackClickListener(new FilterSetBackListener(this));
		titleView.setTitleResource(R.string.soft_phone);
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id leaves this null, so null is returned.
		AppDialog result = null;
		AlertDialogBuilder builder = null;

		switch (id) {

		// In the five list dialogs, the checked item is the stored index at creation time, because
		// cached dialogs are not rebuilt when shown again.
		case 1000:
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.set_block_mode_tips).setSingleChoiceItems(R.array.block_mode_list,
					AppPrefs.getBlockMode(this),new Mode1000SelectListener(this))
					.setNegativeButton(android.R.string.cancel, new Mode1000CancelListener(this));

			result = builder.create();
			break;
		case 1100:
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.call_mode_list_title).setSingleChoiceItems(R.array.call_mode_list,
					AppPrefs.getCallMode(this),new Mode1100SelectListener(this))
					.setNegativeButton(android.R.string.cancel, new Mode1100CancelListener(this));
			result = builder.create();
			break;

		case 1200:
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.pref_unknow_tips).setSingleChoiceItems(R.array.unknown_to_black_list,
					AppPrefs.getUnknownToBlackMode(this),new Mode1200SelectListener(this))
					.setNegativeButton(android.R.string.cancel, new Mode1200CancelListener(this));
			result = builder.create();
			break;
		case 1300:
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.set_history_save_time).setSingleChoiceItems(
					R.array.blocked_record_save_time_desc_list,
					AppPrefs.getRecordSaveTime(this),new Mode1300SelectListener(this))
					.setNegativeButton(android.R.string.cancel, new Mode1300CancelListener(this));
			result = builder.create();
			break;
		case 1400:
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.unknown_to_white_tips).setSingleChoiceItems(R.array.stranger_mode_list,
					AppPrefs.getStrangerMode(this),new Mode1400SelectListener(this))
					.setNegativeButton(android.R.string.cancel, new Mode1400CancelListener(this));
			result = builder.create();
			break;

		case 1500:
			// Both button listeners receive this same EditText, so they can read or handle its
			// current text.
			LinearLayout editView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.custom_busy_sms, null);
			final EditText busySmsTextInput = (EditText) editView
					.findViewById(R.id.verify_code_edit);
			busySmsTextInput.setText(getBusySmsText(this));
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.busy_sms).setView(editView).setPositiveButton(android.R.string.ok,new StrangerNumberSaveListener(this, busySmsTextInput))
					.setNegativeButton(android.R.string.cancel,new StrangerNumberCancelListener(this, busySmsTextInput));
			result = builder.create();
			break;

		default:
			break;
		}
		return result;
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
	protected void onResume() {
		super.onResume();
	}

}
