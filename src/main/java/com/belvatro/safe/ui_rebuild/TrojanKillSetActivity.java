/*
 * Settings screen with three checkbox rows bound to the real-time, cloud and start-up scan
 * preferences. setupRows gives each row and its checkbox the same tag, 1, 3 or 4. onCheckedChanged
 * uses the checkbox tag to choose which AppPreferences setter stores the new state, and onClick
 * uses the row tag to pick the row passed to toggleCheckBox.
 */
package com.belvatro.safe.ui_rebuild;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.R;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;

public class TrojanKillSetActivity extends SetActivity implements
		CompoundButton.OnCheckedChangeListener {
	View secondRow;
	View thirdRow;
	View firstRow;
	MyTitleView titleView;

	/**
	 * The tag is set before the listener, and onCheckedChanged reads it back as an Integer to
	 * choose the preference.
	 */
	void bindCheckBox(View view, final int nameRowTag) {
		CheckBox checkBox = ((CheckBox) view.findViewById(2131231045));
		checkBox.setTag(Integer.valueOf(nameRowTag));
		checkBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Runs after setContentView in onCreate, since it looks rows up by id; each row's starting
	 * check state comes from the stored preference.
	 */
	void setupRows() {
		this.firstRow = findViewById(2131231757).findViewById(2131231128);
		this.firstRow.setOnClickListener(this);
		bindCheckItem(firstRow, R.string.backup_reset_next, 2131428010, AppPreferences.isRealtimeScanEnabled(this));
		bindCheckBox(this.firstRow, 1);
		this.secondRow = findViewById(2131231758).findViewById(2131231128);
		this.secondRow.setOnClickListener(this);
		bindCheckItemText(secondRow, R.string.remove_item, null, AppPreferences
				.isCloudScanEnabled(this));
		bindCheckBox(this.secondRow, 3);
		this.thirdRow = findViewById(2131231759).findViewById(2131231128);
		this.thirdRow.setOnClickListener(this);
		bindCheckItemText(thirdRow, R.string.reply_text_empty, null, AppPreferences
				.isStartupScanEnabled(this));
		bindCheckBox(this.thirdRow, 4);
		this.firstRow.setTag(Integer.valueOf(1));
		this.secondRow.setTag(Integer.valueOf(3));
		this.thirdRow.setTag(Integer.valueOf(4));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(2130903319);
	    this.titleView = new MyTitleView(this);
	    this.titleView.setTitle("手机杀毒");
		setupRows();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		int nameRowTag = ((Integer) buttonView.getTag()).intValue();
		switch (nameRowTag) {
		case 1:
			AppPreferences.setRealtimeScanEnabled(this, isChecked);
			break;
		case 2:
			AppPreferences.setRealtimeScanEnabled(this, isChecked);
			break;
		case 3:
			AppPreferences.setCloudScanEnabled(this, isChecked);
			break;
		case 4:
			AppPreferences.setStartupScanEnabled(this, isChecked);
			break;
		}
	}

	@Override
	public void onClick(View parent) {
		// Row tags are set at the end of setupRows; a tag that matches no case is ignored.
		int rowTag = ((Integer) parent.getTag()).intValue();
		switch (rowTag) {
		case 1:
			toggleCheckBox(this.firstRow);
			break;
		case 3:
			toggleCheckBox(this.secondRow);
			break;
		case 4:
			toggleCheckBox(this.thirdRow);
			break;
		}
	}
}
