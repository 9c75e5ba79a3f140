/*
 * Shows the antivirus engine guide screen under a title bar whose back button is handled by a
 * separate listener.
 */
package com.belvatro.safe.main;

import android.os.Bundle;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.EngineGuideBackListener;

public class AntivirusEngineGuideActivity extends AbstractActivity {

	private MyTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuo_antiguide);
		// The shown flag is stored as soon as the screen is created, before the user reads or
		// leaves it.
		AppPrefs.setEngineGuideShown(AntivirusEngineGuideActivity.this, true);
		titleView = (MyTitleView) findViewById(R.id.top_view);
		titleView.setTitleResource(R.string.antivirus_engine_guide_title);
		titleView.setBackClickListener(new EngineGuideBackListener(this));
	}
}
