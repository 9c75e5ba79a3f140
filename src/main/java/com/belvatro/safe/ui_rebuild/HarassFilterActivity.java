/*
 * Runs a three-tab screen for intercepted SMS, intercepted calls and filter lists, each tab shown
 * by swapping a cached layout into one content frame. onCreate builds the title bar and tab
 * adapter and picks the starting tab from the "sms" extra. onResume passes that tab to setMode,
 * which creates the tab's page on first visit and refreshes it on later ones. The back key first
 * undoes the current page's selection or expanded row before leaving, and onDestroy releases each
 * page that was created.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvatro.safe.R;
import java.util.HashMap;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.CallUris;
import unnamed.HarassCallPage;
import unnamed.HarassRecordTask;
import unnamed.HarassSmsPage;
import unnamed.HarassTitleButtonListener;
import unnamed.HarassTitleListener;
import unnamed.RecordTask;
import unnamed.SmsUris;
import unnamed.TabAdapter;

public class HarassFilterActivity extends NewRecordActivity {
	FrameLayout listContainer;
	public LayoutInflater inflater;
	@SuppressWarnings("unchecked")
	HashMap viewCache = new HashMap();
	public TabAdapter tabAdapter;
	private FrameLayout contentContainer;
	public MyTitleView titleBar;

	private HarassSmsPage smsList;
	private HarassCallPage callList;

	private FilterListHandler blacklistHandler;
	/**
	 * Accessors for outside listener classes; each page is null until its tab has been shown.
	 */
	public static HarassSmsPage getSmsList(HarassFilterActivity act) { return act.smsList; }
	public static HarassCallPage getCallList(HarassFilterActivity act) { return act.callList; }

	public static FilterListHandler getBlacklistHandler(HarassFilterActivity act) {
		return act.blacklistHandler;
	}

	/**
	 * Sets read to 1 on every row of SMS_URI that is still read=0; the count of updated rows is
	 * dropped.
	 */
	public static void markSmsRead(Context context) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		context.getContentResolver().update(SmsUris.SMS_URI, values,
				"read=0", null);
	}

	/**
	 * Same update as markSmsRead, applied to CALL_URI.
	 */
	public static void markCallsRead(Context context) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		context.getContentResolver().update(CallUris.CALL_URI, values, "read=0", null);
	}

	public RecordTask executeTask;
	/**
	 * Current tab: 0 for SMS, 1 for calls, 2 for filter lists.
	 */
	private int mode = 0;

	public static int getModeOf(HarassFilterActivity a) {
		return a.mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityTracker.add(this);

		setContentView(2130903151);

		titleBar = new MyTitleView(this);
		titleBar.setTitle("\u9a9a\u6270\u62e6\u622a");
		titleBar.setOnTitleClickListener(new HarassTitleListener(this));
		titleBar.setButton(1, 2130838073, new HarassTitleButtonListener(this));
		titleBar.setTabBarVisibility(View.VISIBLE);
		
		String[] titles = { "\u77ed\u4fe1\u8bb0\u5f55",
				"\u7535\u8bdd\u8bb0\u5f55",
				"\u9ed1\u767d\u540d\u5355" };
		listContainer = (FrameLayout) findViewById(2131230958);
		tabAdapter = new TabAdapter(this, titles);

		executeTask = new HarassRecordTask(this, this);
		
		// Starts on the call tab only when the "sms" extra is present and false; a missing extra
		// keeps the SMS tab.
		if (!getIntent().getBooleanExtra("sms", true)) {
			mode = 1;
		}
	}

	/** Shows the content of the given layout, inflating it only once. */
	private void showLayout(int i) {
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("unchecked")
		View content = (View) viewCache.get(i + "");
		if (content == null) {
			@SuppressWarnings("unchecked")
			ViewGroup x = (ViewGroup) inflater.inflate(i, null);
			content = x.findViewById(2131230956);
			// Detaching is needed because addView below throws for a view that still has a parent.
			x.removeAllViews();

			viewCache.put(i + "", content);
		}

		if (contentContainer == null)
			contentContainer = (FrameLayout) findViewById(2131231176);
		contentContainer.removeAllViews();

		contentContainer.addView(content);
	}

	public int getMode() {
		return mode;
	}

	public void showSubtitle(String text) {
		titleBar.setSubtitle(text);
	}

	/**
	 * Tabs 0 and 1 set a subtitle from the string array entry at the stored filter-mode index, so
	 * that index must be within the array's bounds. Tab 2 leaves the subtitle unchanged. A page
	 * that already exists is refreshed instead of rebuilt, and any other value only updates the
	 * tab selection.
	 */
	public void setMode(int mode) {
		this.mode = mode;

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		if (this.mode == 0) {
			showLayout(2130903131);

			int harassMode = AppPreferences.getHarassFilterMode(this);
			String[] modes = getResources().getStringArray(
					2131165199);
			String harassDesc = modes[harassMode];
			titleBar.setSubtitle("\u62e6\u622a\u6a21\u5f0f\uff1a"
					+ harassDesc);
			// First visit builds the page; later visits refresh it.
			if (null == smsList) {
				smsList = new HarassSmsPage(this);
			} else smsList.refreshSmsList();
		} else if (this.mode == 1) {
			int harassMode = AppPreferences.getHarassFilterMode(this);
			String[] modes = getResources().getStringArray(
					2131165199);
			String harassDesc = modes[harassMode];
			titleBar.setSubtitle("\u62e6\u622a\u6a21\u5f0f\uff1a"
					+ harassDesc);
			
			showLayout(R.layout.vip_auto_lock_dialog);
			if (null == callList) {
				callList = new HarassCallPage(this);
			} else callList.refreshCallList();
		} else if (this.mode == 2) {

			showLayout(2130903127);
			if (null == blacklistHandler) {
				blacklistHandler = new FilterListHandler(this);
			} else blacklistHandler.refreshFilterLists();
		}

		if (tabAdapter != null)
			tabAdapter.selectTab(mode);
	}

	@Override
	protected void onDestroy() {
		if (smsList != null)
			smsList.releaseSmsList();
		if (callList != null)
			callList.releaseCallList();
		if (blacklistHandler != null)
			blacklistHandler.releaseFilterLists();
		smsList = null;
		callList = null;
		blacklistHandler = null;
		super.onDestroy();
		ActivityTracker.remove(this);
	}
	
	/**
	 * The same visibility value is applied to the tab bar, the list container and the subtitle.
	 */
	public void setTabVisibility(int visible) {
		titleBar.setTabBarVisibility(visible);
		listContainer.setVisibility(visible);
		titleBar.setSubtitleVisibility(visible);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent e) {
		if (key == KeyEvent.KEYCODE_BACK) {
			if (mode == 0) {
				if (smsList.selecting) {
					smsList.cancelSelecting();
					return true;
				} else
					if (smsList.expandedSmsId != -1) {
					// Clearing the id and notifying the adapter collapses the expanded row.
					smsList.expandedSmsId = -1;
					smsList.smsAdapter.notifyDataSetChanged();
					return true;
				}
			} else if (mode == 1) {
				if (callList.callSelecting) {
					callList.cancelCallSelecting();
					return true;
				} else
					if (callList.expandedCallId != -1) {
					callList.expandedCallId = -1;
					callList.callAdapter.notifyDataSetChanged();
					return true;
				}
			} else if (mode == 2) {
				if (blacklistHandler.mode == 0) {
					if (blacklistHandler.blackListPage.listSelecting) {
						blacklistHandler.blackListPage.cancelListSelecting();
						return true;
					}
				} else if (blacklistHandler.mode == 1) {
					if (blacklistHandler.whiteListPage.listSelecting) {
						blacklistHandler.whiteListPage.cancelListSelecting();
						return true;
					}
				} else if (blacklistHandler.mode == 2) {
					if (blacklistHandler.keywordListPage.listSelecting) {
						blacklistHandler.keywordListPage.cancelListSelecting();
						return true;
					}
				}
			}
		}

		return super.onKeyDown(key, e);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the saved tab again, which builds or refreshes its page.
		setMode(mode);

	}

}
