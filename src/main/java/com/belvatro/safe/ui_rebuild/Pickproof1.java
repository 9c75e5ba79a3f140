package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ProofStartClickListener;

public class Pickproof1 extends Activity {

	private MyTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so ActivityTracker holds this screen only while it
		// exists.
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproof1);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.pickproof);

		((Button) findViewById(R.id.pickproof_start)).setOnClickListener(new ProofStartClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

}
