package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.belvatro.safe.R;

import unnamed.CheckPhoneClickListener;

public class GuideScrollView extends Activity
{
	
	public boolean guideDone = false;
	/** Called when the activity is first created. */	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.guide_scroll_view);
	    Button checkPhoneButton = (Button)findViewById(R.id.button_checkphone);
	    checkPhoneButton.setOnClickListener(new CheckPhoneClickListener(this));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
