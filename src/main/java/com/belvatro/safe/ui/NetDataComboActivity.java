/*
 * Shows the data-monitoring settings screen: a six-option radio group, a value field and a limit
 * field prefilled from the saved net limit. Checked-state changes go to TypeCheckListener and the
 * submit button to SubmitListener, both given this activity, and the private inputs are exposed
 * through the two static getters. The activity is registered with ActivityTracker on create and
 * removed on destroy.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.SubmitListener;
import unnamed.TypeCheckListener;

/**
 * Description: 流量监控设置
 * 
 */
public class NetDataComboActivity extends Activity {
	/**
	 * Public so classes outside this one can reach the group and its buttons.
	 */
	public RadioGroup typeGroup;
	public RadioButton optionButton1;
	public RadioButton optionButton2;
	public RadioButton optionButton3;
	public RadioButton optionButton4;
	public RadioButton optionButton5;
	public RadioButton optionButton6;
	
	MyTitleView titleBar;
	private EditText valueInput;
	private EditText limitInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(NetDataComboActivity.this);
		setContentView(R.layout.net_data_combo);
		
		titleBar = new MyTitleView(this);
		titleBar.setTitle("监控设置");
		
		typeGroup = (RadioGroup) findViewById(R.id.net_data_type_group);
		optionButton1 = (RadioButton) findViewById(R.id.net_data_type_option_1);
		optionButton2 = (RadioButton) findViewById(R.id.net_data_type_option_2);
		optionButton3 = (RadioButton) findViewById(R.id.net_data_type_option_3);
		optionButton4 = (RadioButton) findViewById(R.id.net_data_type_option_4);
		optionButton5 = (RadioButton) findViewById(R.id.net_data_type_option_5);
		optionButton6 = (RadioButton) findViewById(R.id.net_data_type_option_6);
		typeGroup.setOnCheckedChangeListener(new TypeCheckListener(this));
		valueInput = (EditText) findViewById(R.id.net_data_value_input);
		limitInput = (EditText) findViewById(R.id.net_data_limit_input);
		// Prefixed with an empty string so whatever getNetLimit returns is shown in its string
		// form.
		limitInput.setText("" + AppPreferences.getNetLimit(NetDataComboActivity.this));
		Button submitBtn = (Button) findViewById(R.id.net_data_combo_submit);
		submitBtn.setOnClickListener(new SubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(NetDataComboActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Static getters expose the private inputs to classes that only hold this activity.
	 */
	public static EditText getValueInput(NetDataComboActivity instance) {
		return instance.valueInput;
	}

	public static EditText getLimitInput(NetDataComboActivity instance) {
		return instance.limitInput;
	}
}
