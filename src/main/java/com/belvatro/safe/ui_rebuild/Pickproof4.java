package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ProofStepSubmitListener;
import unnamed.ProofStepTitleListener;

public class Pickproof4 extends Activity {

	
	private MyTitleView titleView;
	/**
	 * Fixed at 1 by the no-argument constructor, which is the one the system uses to create an
	 * activity.
	 */
	final int stepType;

	public Pickproof4() {
		stepType = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproof4);	

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.pickproof);
		titleView.setBackListener(new ProofStepTitleListener(this));
		/** 设置第三步提示 */
		TextView for3 = (TextView) findViewById(R.id.title_tip);
		// Third step of the tip sequence, after "1" on Pickproof2 and "2" on Pickproof3.
		for3.setText(getString(R.string.title_tip, "3"));
		titleView.setRightVisibility(View.GONE);
		((Button) findViewById(R.id.ok)).setOnClickListener(new ProofStepSubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

}
