/*
 * Shows a titled screen with two tabs, a FirstTab and a SecondTab, whose titles come from string
 * resources. The base fragment activity supplies fragmentList and tabHelper and takes the layout
 * from getLayoutId. setupTabs adds both tabs to fragmentList and passes the list to tabHelper. It
 * then selects tab 0, and only after that registers the tab change listener, which receives this
 * activity.
 */
package com.belvatro.safe.advancedtools;

import android.os.Bundle;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.HashMap;

import unnamed.FirstTab;
import unnamed.NumberCheckTitleListener;
import unnamed.SecondTab;
import unnamed.TabChangeListener2;
import unnamed.TabItem;

public class NumberCheckActivity extends BaseFragmentActivity {
	MyTitleView titleView;
	HashMap tabMap = new HashMap();
	private int selectedTab = 0;

	@Override
	public int getLayoutId() {
		return R.layout.number_check_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleView = (MyTitleView) findViewById(R.id.title_view);
		titleView.setTitleText(R.string.advanced_tools_number_check_txt);
		titleView.bindBackListener(new NumberCheckTitleListener(this),
				false);
		setupTabs();
	}

	private void setupTabs() {
		TabItem tab1 = new FirstTab();
		tab1.setTitle(getResources().getString(
				R.string.advanced_number_check_item_1_titile));
		fragmentList.add(tab1);

		TabItem tab2 = new SecondTab();
		tab2.setTitle(getResources().getString(
				R.string.advanced_number_check_item_2_title));
		fragmentList.add(tab2);

		tabHelper.setTabs(fragmentList);
		setCurrentTab(0);
		tabHelper
				.setOnTabChangeListener(new TabChangeListener2(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
