/*
 * Setup step that shows one checkbox, preset from stored settings. Next saves its state, opens
 * PickproofView4 and closes this step, while Back and the title arrow close the step without
 * saving.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.belvatro.safe.R;

import unnamed.SettingsPrefs;

public class PickproofView3 extends Activity {
	private CheckBox checkBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pickproof3);
		//自定义TitleBar
		final MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
	 	titleView.setLeftClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	
	 	checkBox = (CheckBox) findViewById(R.id.check1);
	 	checkBox.setChecked(SettingsPrefs.isPickproofOptionEnabled(this));
	 	
	 	Button back = (Button) findViewById(R.id.dialog_noti_cancel);
	 	back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	 	Button next = (Button) findViewById(R.id.dialog_noti_ok);
	 	next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The option is stored only when moving forward.
				SettingsPrefs.setPickproofOptionEnabled(PickproofView3.this, checkBox.isChecked());
				
				Intent intent = new Intent();
				intent.setClass(PickproofView3.this, PickproofView4.class);
				startActivity(intent);
				
				PickproofView3.this.finish();
			}
		});
	 	
    }
}
