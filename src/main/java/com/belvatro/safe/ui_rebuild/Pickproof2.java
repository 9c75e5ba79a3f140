package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ProofSubmitClickListener;
import unnamed.TitleBackListener;

public class Pickproof2 extends Activity {


	private MyTitleView titleView;
	/**
	 * Both edits are public and stay null until onCreate assigns them.
	 */
	public EditText firstEdit;
	public EditText secondEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproof2);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.pickproof);
		titleView.setBackListener(new TitleBackListener(this));
		firstEdit = ((EditText) findViewById(R.id.passwrod_one));
		secondEdit = ((EditText) findViewById(R.id.passwrod_two));
		((TextView) findViewById(R.id.title_tip)).setText(getString(R.string.title_tip, "1"));
		((Button) findViewById(R.id.ok)).setOnClickListener(new ProofSubmitClickListener(this));
		 //进入页面时隐藏软键盘
		 getWindow().setSoftInputMode(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
	
}
