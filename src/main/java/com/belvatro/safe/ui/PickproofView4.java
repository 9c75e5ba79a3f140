/*
 * Setup step with no input: Next opens PickproofView5 and closes this step, while Back and the
 * title arrow only close it.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.belvatro.safe.R;

public class PickproofView4 extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pickproof4);
		//自定义TitleBar
		final MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
	 	titleView.setLeftClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	Button back = (Button) findViewById(R.id.dialog_noti_cancel);
	 	back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	 	Button next = (Button) findViewById(R.id.dialog_noti_ok);
	 	next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PickproofView4.this, PickproofView5.class);
				startActivity(intent);
				
				PickproofView4.this.finish();
			}
		});
	 	
    }
}
