package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;

/**
 * A title-only screen with no listeners. ActivityTracker holds it from onCreate until onDestroy.
 */
public class PickproofCilck1 extends Activity {


	private MyTitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproofclick1);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.proof_manual);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	
	
}
