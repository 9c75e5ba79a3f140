/*
 * Shows a four-row tools menu and a dialog for editing a dialing prefix. onResume reloads the area
 * code and number suffix from AppPreferences, rebuilds the menu rows and refreshes the list.
 * Picking a row opens one of three tool screens; for the fourth row it shows dialog 1 when a SIM
 * operator is found. The static getters and setters expose private fields so code holding this
 * activity can read the dialog's inputs and swap helpers. dialogRequest lets such code ask for
 * dialog 1 to be rebuilt and shown again on the next resume.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.CancelListener;
import unnamed.ConfirmListener;
import unnamed.DialogHelper;
import unnamed.DismissListener;
import unnamed.FieldClickListener;
import unnamed.FormHelper;
import unnamed.LoadingDialog;
import unnamed.NeutralListener;
import unnamed.SimOperatorUtil;
import unnamed.ToolsHandler;

public class CommunicateTools extends ListActivity {

	/**
	 * Backed by items; populateItems refills that same list, so notifyDataSetChanged is enough to
	 * show the change.
	 */
	private SimpleAdapter listAdapter;

	private List items;

	MyTitleView titleView;

	private LoadingDialog worker;
	private FormHelper formHelper;
	private EditText firstInput;
	private EditText secondInput;
	/**
	 * Empty until onResume loads them; the dialog fills the pair field only when at least one of
	 * the two is non-empty.
	 */
	private String areaCode = "";
	private String numberSuffix = "";
	private EditText pairInput;
	final int firstOption = 1;
	final int secondOption = 2;
	private DialogHelper dialogHelper;
	/**
	 * Set to 1 to make onResume remove and reshow dialog 1; it is reset to 0 before that happens.
	 */
	public int dialogRequest = 0;

	// 创建一个Handler对象。
	public Handler handler = new ToolsHandler(this);

	public static DialogHelper getDialogHelper(CommunicateTools tools) {
		return tools.dialogHelper;
	}

	public static DialogHelper setDialogHelper(CommunicateTools tools,
			DialogHelper helper) {
		tools.dialogHelper = helper;
		return helper;
	}

	public static LoadingDialog setWorker(CommunicateTools tools,
			LoadingDialog worker) {
		tools.worker = worker;
		return worker;
	}

	public static FormHelper setFormHelper(CommunicateTools tools,
			FormHelper helper) {
		tools.formHelper = helper;
		return helper;
	}

	public static EditText getSecondInput(CommunicateTools tools) {
		return tools.secondInput;
	}

	public static EditText getFirstInput(CommunicateTools tools) {
		return tools.firstInput;
	}

	public static LoadingDialog getWorker(CommunicateTools tools) {
		return tools.worker;
	}

	public static String getAreaCode(CommunicateTools tools) {
		return tools.areaCode;
	}

	public static String getNumberSuffix(CommunicateTools tools) {
		return tools.numberSuffix;
	}

	public static FormHelper getFormHelper(CommunicateTools tools) {
		return tools.formHelper;
	}

	private void populateItems() {

		// Clearing first keeps the list at four rows, even though this runs on every resume.
		this.items.clear();

		Map map1 = new HashMap();
		map1.put("info", getString(R.string.tab9_item));
		map1.put("img", Integer.valueOf(R.drawable.function1));
		this.items.add(map1);

		HashMap map2 = new HashMap();
		map2.put("info", getString(R.string.tab9_item2));
		map2.put("img", Integer.valueOf(R.drawable.function2));
		this.items.add(map2);

		HashMap map3 = new HashMap();
		map3.put("info", getString(R.string.tab9_item3));
		map3.put("img", Integer.valueOf(R.drawable.function3));
		this.items.add(map3);

		HashMap map4 = new HashMap();
		map4.put("info", getString(R.string.tab9_item4));
		map4.put("img", Integer.valueOf(R.drawable.function4));
		this.items.add(map4);
	}

	/**
	 * A compile-time constant, which lets it serve as a switch case label; its value 1 matches
	 * showDialog(1).
	 */
	private final int defaultOption = 1;

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {

		case defaultOption:
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_editor_area_prefix, null);
			this.pairInput = ((EditText) view
					.findViewById(R.id.area_prefix_choice));
			// Example: area code 010 with an empty suffix gives length 3, so the field reads
			// "010,"; if both are empty the field stays blank.
			if ((areaCode + numberSuffix).length() > 0)
				pairInput.setText(areaCode + "," + numberSuffix);
			this.firstInput = ((EditText) view
					.findViewById(R.id.area_prefix_area));
			this.secondInput = ((EditText) view
					.findViewById(R.id.area_prefix_number));
			// The two edit fields are filled from the separate prefix-area and prefix-number
			// preferences, not from areaCode and numberSuffix.
			this.firstInput.setText(AppPreferences.getPrefixArea(this));
			this.secondInput.setText(AppPreferences.getPrefixNumber(this));
			this.pairInput.setOnClickListener(new FieldClickListener(this));

			dialog = new AlertDialogBuilder(this).setView(view)
					.setTitle(R.string.tab9_item4)
					.setPositiveButton(R.string.message_positive, new ConfirmListener(this))
					.setNeutralButton(R.string.area_prefix_clear, new NeutralListener(this))
					.setNegativeButton(R.string.message_negative, new CancelListener(this))
					.setOnDismissListener(new DismissListener(this)).create();
			break;

		default: {
			dialog = super.onCreateDialog(id);
		}

		}

		return dialog;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		this.requestWindowFeature(1);
		this.setContentView(R.layout.list_tools);

		this.items = new ArrayList();
		this.listAdapter = new SimpleAdapter(this, this.items,
				R.layout.list_checker,
				new String[] { "img", "info" }, new int[] { R.id.check_img,
						R.id.check_text });
		this.setListAdapter(listAdapter);

		this.titleView = new MyTitleView(this);
		this.titleView.setTitle(R.string.tab9_Tools);
	}

	/**
	 * 销毁Activity
	 */
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	protected void onListItemClick(ListView listView, View view, int position, long id) {

		super.onListItemClick(listView, view, position, id);

		// Positions follow the order in which populateItems adds the rows; any other position does
		// nothing.
		switch (position) {
		case 0:
			Intent numberChecker = new Intent();
			numberChecker.setClass(this, NumberCheckActivity.class);
			startActivity(numberChecker);

			break;
		case 1:
			Intent ipcall = new Intent();
			ipcall.setClass(this, IpCallSettingActivity.class);
			startActivity(ipcall);

			break;
		case 2:
			Intent missedCallAlert = new Intent();
			missedCallAlert.setClass(this, MissedAlertView.class);
			startActivity(missedCallAlert);

			break;
		case 3:
			// An operator of -1 means no usable SIM. In that case a short toast is
			// shown instead of the dialog.
			if (SimOperatorUtil.getOperator(this) == -1)
				Toast.makeText(this, R.string.missed_call_simcard, Toast.LENGTH_SHORT).show();
			else
				showDialog(1);

			break;
		default:
			break;
		}
	}

	protected void onResume() {
		super.onResume();

		// Read on every resume so the dialog and rows use the latest stored values.
		areaCode = AppPreferences.getAreaCode(this);
		numberSuffix = AppPreferences.getNumberSuffix(this);
		if (this.dialogRequest == 1) {
			this.dialogRequest = 0;
			// Removing the dialog before showing it forces onCreateDialog to run again, so a fresh
			// view picks up the values loaded just above.
			removeDialog(1);
			showDialog(1);
		}
		// Rows are rebuilt here rather than in onCreate, so their text is refreshed on each
		// resume.
		populateItems();
		this.listAdapter.notifyDataSetChanged();
	}
}
