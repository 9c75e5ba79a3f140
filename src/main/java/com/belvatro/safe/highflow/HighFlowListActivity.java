/*
 * Shows the high-flow screen as two tabs: a software list at index 0 and a whitelist at index 1.
 * When it is started with a "highflow" string array, each listed package is first set to state 1
 * in HighFlowManager, then an action read from AppPrefs is dispatched. The pager position is
 * tracked from scroll callbacks. The back key is passed to the tab at that position, and the key
 * is consumed when that tab's handleBackKey returns true.
 */
package com.belvatro.safe.highflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.HashMap;

import unnamed.ActionDispatcher;
import unnamed.AppPrefs;
import unnamed.BackClickListener;
import unnamed.HighFlowManager;
import unnamed.SoftwareTab;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.WhiteListTab;

public class HighFlowListActivity extends BaseFragmentActivity implements
		TabChangeListener {
	MyTitleView titleView;
	HashMap itemMap = new HashMap();
	/**
	 * Stays -1 until the pager reports a scroll, and isPositionSelectable returns false for -1, so
	 * back works normally before then.
	 */
	private int currentPosition = -1;

	@Override
	public int getLayoutId() {
		return R.layout.high_flow_list;
	}

	@Override
	public void setPagerBackground(int color) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// This is the only place the position changes, so it follows scroll callbacks, not
		// onPageSelected.
		if (position != currentPosition) {
			currentPosition = position;
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent srcIntent = getIntent();
		String[] pkgNames = srcIntent.getStringArrayExtra("highflow");
		// Without the extra, no package state is changed and no action is dispatched; only the
		// tabs are built.
		if (pkgNames != null) {
			HighFlowManager manager = HighFlowManager.getInstance(HighFlowListActivity.this);
			for (String pkgName : pkgNames) {
				manager.setPackageState(pkgName, 1);
			}
			ActionDispatcher.send(HighFlowListActivity.this,
					AppPrefs.getHighFlowAction(HighFlowListActivity.this), null);
		}

		titleView = (MyTitleView) this.findViewById(R.id.myTitleView);
		titleView.setTitle("高流量软件");
		titleView.setBackClickListener(new BackClickListener(this));

		setupTabs();

	}

	private void setupTabs() {
		TabItem softwareTab = new SoftwareTab();
		softwareTab.setTabTitle("软件列表");
		// The order of adding sets the tab index: the software tab is 0 and the whitelist is 1,
		// which are the positions later passed to getTab.
		fragmentList.add(softwareTab);
		TabItem whiteListTab = new WhiteListTab();
		whiteListTab.setTabTitle("白名单");
		fragmentList.add(whiteListTab);
		tabHelper.setTabs(fragmentList);
		tabHelper.setOnTabChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static int getCurrentPosition(HighFlowListActivity cor) {
		return cor.currentPosition;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity is not finished while the current tab
		// handles back itself.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& isItemSelectable(HighFlowListActivity.this, currentPosition)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public static boolean isItemSelectable(HighFlowListActivity cor,
			int position) {
		return cor.isPositionSelectable(position);
	}

	private boolean isPositionSelectable(int currentPosition) {
		// A missing tab helper or an unknown position falls through to the default back handling.
		if (tabHelper == null || currentPosition == -1) {
			return false;
		}
		return ((TabItem) tabHelper.getTab(currentPosition)).handleBackKey() ? true : false;
	}
}
