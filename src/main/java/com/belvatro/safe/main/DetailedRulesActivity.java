/*
 * Lists seven rule rows, each showing that rule's current setting as a prefixed label taken from
 * the shared optDescList array. Tapping a row reads its integer tag, maps it to a dialog id from
 * 1600 to 2200 in steps of 100, and opens a single-choice dialog preselected with the stored
 * value. The paired select and cancel listener classes receive the outcome. Each rule's stored
 * setting is used both as an index into optDescList and as the dialog's checked item, so it must
 * stay within that array's bounds.
 */
package com.belvatro.safe.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.DetailedRulesBackListener;
import unnamed.Rule1600CancelListener;
import unnamed.Rule1600SelectListener;
import unnamed.Rule1700CancelListener;
import unnamed.Rule1700SelectListener;
import unnamed.Rule1800CancelListener;
import unnamed.Rule1800SelectListener;
import unnamed.Rule1900CancelListener;
import unnamed.Rule1900SelectListener;
import unnamed.Rule2000CancelListener;
import unnamed.Rule2000SelectListener;
import unnamed.Rule2100CancelListener;
import unnamed.Rule2100SelectListener;
import unnamed.Rule2200CancelListener;
import unnamed.Rule2200SelectListener;

public class DetailedRulesActivity extends SetActivity {

	/**
	 * Set in onCreate to the localized prefix plus a space; initViews must run after it is set, or
	 * every label would start with the text "null".
	 */
	public String titlePrefix;
	/**
	 * Each holds the clickable but_icon child inside one rule_item container, not the container
	 * itself.
	 */
	public View ruleItem1, ruleItem2, ruleItem3, ruleItem4, ruleItem5,
			ruleItem6, ruleItem7;
	MyTitleView titleView;

	/**
	 * Must run after setContentView and after titlePrefix is set. Every row's click goes to this
	 * activity's onClick, which tells the rows apart only by the tags set below.
	 */
	private void initViews() {

		ruleItem1 = findViewById(R.id.rule_item_1).findViewById(R.id.but_icon);
		ruleItem1.setOnClickListener(this);

		ruleItem2 = findViewById(R.id.rule_item_2).findViewById(R.id.but_icon);
		ruleItem2.setOnClickListener(this);

		ruleItem3 = findViewById(R.id.rule_item_3).findViewById(R.id.but_icon);
		ruleItem3.setOnClickListener(this);

		ruleItem4 = findViewById(R.id.rule_item_4).findViewById(R.id.but_icon);
		ruleItem4.setOnClickListener(this);

		ruleItem5 = findViewById(R.id.rule_item_5).findViewById(R.id.but_icon);
		ruleItem5.setOnClickListener(this);

		ruleItem6 = findViewById(R.id.rule_item_6).findViewById(R.id.but_icon);
		ruleItem6.setOnClickListener(this);

		ruleItem7 = findViewById(R.id.rule_item_7).findViewById(R.id.but_icon);
		ruleItem7.setOnClickListener(this);

		// onClick switches on these tags 1 to 7, so changing one needs the matching case changed
		// too.
		ruleItem1.setTag(1);
		ruleItem2.setTag(2);
		ruleItem3.setTag(3);
		ruleItem4.setTag(4);
		ruleItem5.setTag(5);
		ruleItem6.setTag(6);
		ruleItem7.setTag(7);

		// The stored setting indexes optDescList directly; a stored 2 shows the prefix followed by
		// the third entry, and a value outside the array's length throws.
		bindItemText(ruleItem1, R.string.rule_1,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule1Setting(this)]);
		bindItemText(ruleItem2, R.string.rule_2,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule2Setting(this)]);
		bindItemText(ruleItem3, R.string.rule_3,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule3Setting(this)]);
		bindItemText(ruleItem4, R.string.rule_4,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule4Setting(this)]);

		bindItemText(ruleItem5, R.string.rule_5,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule5Setting(this)]);
		bindItemText(ruleItem6, R.string.rule_6,
				titlePrefix
						+ getResources().getStringArray(R.array.optDescList)[AppPrefs
								.getRule6Setting(this)]);
		bindItemText(
				ruleItem7,
				R.string.rule_7,
				titlePrefix
						+ getResources()
								.getStringArray(R.array.optDescList)[AppPrefs
								.getRule7Setting(this)]);
	}

	@Override
	public void onClick(View v) {
		// Stays -1 when the view has no tag or a non-Integer tag, which falls through to the
		// default case and does nothing.
		int tag = -1;
		try {
			tag = (Integer) v.getTag();
		} catch (Exception ex) {
		}

		switch (tag) {
		// No view gets tag 11 in initViews; a view carrying it closes the screen.
		case 11:
			finish();
			break;
		// Tag n opens dialog 1500 + 100 × n; for example, tag 3 gives 1800.
		case 1:
			showDialog(1600);
			break;
		case 2:
			showDialog(1700);
			break;
		case 3:
			showDialog(1800);
			break;
		case 4:
			showDialog(1900);
			break;
		case 5:
			showDialog(2000);
			break;
		case 6:
			showDialog(2100);
			break;
		case 7:
			showDialog(2200);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_more_rule);

		// Built before initViews, which prepends it to every row's summary.
		titlePrefix = getResources().getText(R.string.set_pre) + " ";
		titleView = (MyTitleView) findViewById(R.id.top_view);
		titleView.setTitleResource(R.string.rule_custom_title);
		titleView.setBackClickListener(new DetailedRulesBackListener(this));
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than the seven handled below.
		Dialog retDialog = null;

		switch (id) {

		// Because showDialog caches each dialog by id, this runs only the first time an id is
		// shown, so the checked item is read from preferences at that moment.
		case 1600:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_1)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule1Setting(this),new Rule1600SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule1600CancelListener(this)).create();
			break;
		case 1700:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_2)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule2Setting(this),new Rule1700SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule1700CancelListener(this)).create();
			break;
		case 1800:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_3)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule3Setting(this),new Rule1800SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule1800CancelListener(this)).create();
			break;
		case 1900:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_4)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule4Setting(this),new Rule1900SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule1900CancelListener(this)).create();
			break;
		case 2000:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_5)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule5Setting(this),new Rule2000SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule2000CancelListener(this)).create();
			break;
		case 2100:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_6)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule6Setting(this),new Rule2100SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule2100CancelListener(this)).create();
			break;
		case 2200:
			retDialog = new AlertDialogBuilder(this).setTitle(R.string.rule_7)
					.setSingleChoiceItems(R.array.optDescList, AppPrefs.getRule7Setting(this),new Rule2200SelectListener(this))
					.setNegativeButton(android.R.string.cancel,new Rule2200CancelListener(this)).create();
			break;

		default:
			break;

		}
		return retDialog;
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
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
