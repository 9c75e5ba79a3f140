/*
 * Hosts a number input whose edits go to NumberTextWatcher, next to a result view, both public so
 * outside classes can reach them, and stays registered with ActivityTracker for the activity's
 * lifetime.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.NumberTextWatcher;

/**
 * Description: 手机归属地页面
 * 
 */
public class NumberArea extends Activity {

	public EditText numberInput;
	public TextView resultView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(NumberArea.this);
		this.setContentView(R.layout.number_area);
		Analytics.onEvent(NumberArea.this, "na");
		
		numberInput = (EditText) findViewById(R.id.number_area_number_input);
		resultView = (TextView) findViewById(R.id.number_area_result);
		
		numberInput.addTextChangedListener(new NumberTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(NumberArea.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is reapplied each time the activity resumes.
		this.setTitle(R.string.number_area_title);
	}
}
