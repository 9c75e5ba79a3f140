package com.belvatro.safe.optimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.AppPrefs;
import unnamed.FirstOptionCheckListener;
import unnamed.OptimizeBackListener;
import unnamed.SecondOptionCheckListener;

public class SystemOptimizeSet extends SetActivity {
	MyTitleView titleView;
	View firstOptionView;
	View secondOptionView;

	private void initOptionViews() {
		firstOptionView = findViewById(R.id.first_option_item);
		firstOptionView.setBackgroundResource(R.drawable.ag_app_first_selector);
		firstOptionView.setOnClickListener(this);

		secondOptionView = findViewById(R.id.second_option_item);
		secondOptionView.setBackgroundResource(R.drawable.ag_app_first_selector);
		secondOptionView.setOnClickListener(this);

		// onClick switches on these tag values, so any change here must be matched in its cases.
		firstOptionView.setTag(1);
		secondOptionView.setTag(2);

		// Each row's initial checked state comes from the stored preference, not from saved
		// instance state.
		bindItemStringsChecked(firstOptionView,
				getString(R.string.optimize_set_first_bubble_value),
				getString(R.string.optimize_set_first_summary),
				AppPrefs.isFirstOptionEnabled(this));
		bindItemStringsChecked(
				secondOptionView,
				getString(R.string.optimize_set_second_bubble_value),
				getString(R.string.optimize_set_second_summary),
				AppPrefs.isSecondOptionEnabled(this));
		CheckBox firstCheckBox = (CheckBox) firstOptionView
				.findViewById(R.id.checkbox);
		firstCheckBox.setOnCheckedChangeListener(new FirstOptionCheckListener(this));
		CheckBox secondCheckBox = (CheckBox) secondOptionView
				.findViewById(R.id.checkbox);
		secondCheckBox.setOnCheckedChangeListener(new SecondOptionCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		// If the tag is null, unboxing throws. If it is not an Integer, the cast throws. Either
		// exception is swallowed, index stays -1, and the switch falls through to default.
		int index = -1;
		try {
			index = (Integer) v.getTag();
		} catch (Exception e) {
		}

		switch (index) {
		case 1:
			toggleCheckBox(firstOptionView);
			break;
		case 2:
			toggleCheckBox(secondOptionView);
			break;
		case 3:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimize_system_set);
		titleView = (MyTitleView) findViewById(R.id.myTitleView1);
		titleView.setTitleResource(R.string.optimize_set_title);
		titleView.setBackClickListener(new OptimizeBackListener(this));
		initOptionViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flags are read after the listeners may have changed them, so the broadcast carries
		// the final state.
		boolean firstEnabled = AppPrefs.isFirstOptionEnabled(this);
		boolean secondEnabled = AppPrefs.isSecondOptionEnabled(this);
		// This is true when either option is on. Both flags are already evaluated, so the
		// non-short-circuit OR has no side effect.
		boolean checked = firstEnabled | secondEnabled;
		// Receivers of this action see type 4 together with the combined flag in "value".
		Intent intent = new Intent("com.belvatro.safe.service.change");
		intent.putExtra("type", 4);
		intent.putExtra("value", checked);
		sendBroadcast(intent);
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
