/*
 * Shows an information layout whose title arrow and OK button both close the activity.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.belvatro.safe.R;

public class PickproofView1 extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pickproof1);
		//自定义TitleBar
	 	final MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
	 	titleView.setLeftClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	Button ok = (Button) findViewById(R.id.dialog_noti_ok);
	 	ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }
}
