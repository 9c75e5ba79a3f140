/*
 * Shows a system info screen with two tabs, one for system info and one for the phone check,
 * placed in the inherited fragmentList and handed to tabHelper, with the first tab selected.
 */
package com.belvatro.safe.advancedtools;

import android.os.Bundle;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import unnamed.PhoneCheckFragment;
import unnamed.SystemInfoBackListener;
import unnamed.SystemInfoFragment;
import unnamed.TabItem;

public class SystemInfoActivity extends BaseFragmentActivity {
	private SystemInfoFragment systemInfoFragment;
	private PhoneCheckFragment phoneCheckFragment;

	MyTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = (MyTitleView) findViewById(R.id.tv_title);
		titleView.setTitle(getString(R.string.system_info));
		titleView.setBackClickListener(new SystemInfoBackListener(this));

		setupTabs();
	}

	/**
	 * Tabs are added in display order, so index 0 passed to setCurrentTab selects the system info
	 * tab.
	 */
	private void setupTabs() {

		TabItem systemTab = new SystemInfoFragment();
		systemTab.setTitle("系统信息");
		fragmentList.add(systemTab);

		TabItem checkTab = new PhoneCheckFragment();
		checkTab.setTitle("手机检测");
		fragmentList.add(checkTab);

		tabHelper.setTabs(fragmentList);
		setCurrentTab(0);
	}

	/**
	 * Supplies the layout resource through the base activity's override.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_sysinfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (systemInfoFragment != null) {
			systemInfoFragment.onDestroy();
		}
		if (phoneCheckFragment != null) {
			phoneCheckFragment.onDestroy();
		}
	}
}
