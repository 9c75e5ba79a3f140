/*
 * Runs a screen with a title bar and two tab fragments, titled from the report_type_sms and
 * report_type_man strings, that are registered with the inherited tab helper. The title bar's
 * confirm and edit buttons and the tab listener are separate objects built with this activity.
 * They reach its private state through the static accessors. currentTab records the selected tab.
 * updateTabs leaves edit mode, shows the tab widget and refreshes only the fragment for that tab.
 * The back key takes the same path while edit mode is on, instead of the default back handling.
 */
package com.belvatro.safe.harassfilter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;

import unnamed.ConfirmClickListener;
import unnamed.EditButtonClickListener;
import unnamed.FirstFragment;
import unnamed.ReportAdapter;
import unnamed.ReportAdapterImpl;
import unnamed.SecondFragment;
import unnamed.ReportTabChangeListener;

public class ReportSmsActivity extends BaseFragmentActivity  {
	private TitleActionBar actionBar;
	
	private ReportAdapter adapter;
	
	private FirstFragment firstFragment = null;
	private SecondFragment secondFragment = null;
	/**
	 * Stays -1 until setCurrentTab is called; while it is neither 0 nor 1, updateTabs refreshes no
	 * fragment.
	 */
	private int currentTab = -1;

	/**
	 * Writes the tab index into the given activity and returns the value written, so a caller can
	 * assign and use it in one expression.
	 */
	public static int setCurrentTab(ReportSmsActivity activity, int currentTab) {
		activity.currentTab = currentTab;
		return currentTab;
	}

	public static void resetTabs(ReportSmsActivity activity) {
		activity.updateTabs();
	}

	public static TitleActionBar getTitleBar(ReportSmsActivity activity) {
		return activity.actionBar;
	}

	public static FirstFragment getFirstFragment(ReportSmsActivity activity) {
		return activity.firstFragment;
	}

	public static SecondFragment getSecondFragment(ReportSmsActivity activity) {
		return activity.secondFragment;
	}

	/**
	 * Index 0 maps to firstFragment and 1 to secondFragment, which matches the order the fragments
	 * are added to fragmentList in onCreate.
	 */
	private void updateTabs() {
		actionBar.setEditMode(false);
		setTabWidgetVisibility(View.VISIBLE);
		if (currentTab == 0) {
			firstFragment.refresh();
		} else if (currentTab == 1) {
			secondFragment.refresh();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.report_main;
	}

	public ReportAdapter getAdapter() {
		return adapter;
	}

	private boolean fromSms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calling equals on the literal gives false rather than throwing when the intent has no
		// action; the flag is read before super.onCreate runs.
		fromSms = "from_sms".equals(getIntent().getAction());
		super.onCreate(savedInstanceState);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		actionBar = new TitleActionBar(this);
		actionBar.setTitle(R.string.report_title);
		actionBar.setConfirmListener(new ConfirmClickListener(this));
		adapter = new ReportAdapterImpl(this);
		actionBar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.selector_edit, new EditButtonClickListener(this));
		// tab bar

		firstFragment = new FirstFragment();
		firstFragment.setTitle(getString(R.string.report_type_sms));
		secondFragment = new SecondFragment();
		secondFragment.setTitle(getString(R.string.report_type_man));
		// The add order sets the tab order, and updateTabs relies on the first fragment sitting at
		// index 0.
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		tabHelper.setFragments(fragmentList);
		tabHelper.setTabListener(new ReportTabChangeListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press in edit mode is consumed here and only leaves edit mode, so the
			// activity stays open.
			if (actionBar.isEditMode()) {
				updateTabs();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
