/*
 * Switches a container in HarassFilterActivity between three tabbed pages: blacklist, whitelist
 * and keyword list. The constructor builds the tab adapter, registers the refresh receiver and
 * shows the page for the current mode. setMode swaps in a cached content view and creates the page
 * object on first use; later visits call its refresh instead. The receiver registered in the
 * constructor must be released through unregisterReceiver before the activity goes away.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvatro.safe.R;
import java.util.HashMap;

import unnamed.BlacklistPage;
import unnamed.KeywordPage;
import unnamed.WhitelistPage;
import unnamed.InfoTabAdapter;

public class FilterListHandler {

	HarassFilterActivity activity;

	/**
	 * Maps the layout id as a string to the content view taken from that layout, so each layout is
	 * inflated once.
	 */
	HashMap viewCache;
	LayoutInflater inflater;
	private FrameLayout container;

	public BlacklistPage blacklistPage;
	public WhitelistPage whitelistPage;
	public KeywordPage keywordPage;

	public InfoTabAdapter tabs;

	public View tabContainer;

	/**
	 * Current tab: 0 blacklist, 1 whitelist, 2 keywords.
	 */
	public int mode = 0;
	
	public int lastMode = -1;

	FilterListHandler$RefreshDataReceiver refreshReceiver;
	
	/**
	 * Broadcast action the refresh receiver is registered for.
	 */
	static String refreshAction = "com.belvatro.refresh.filter";
	

	public FilterListHandler(HarassFilterActivity harassfilteractivity) {
		viewCache = new HashMap();
		mode = 0;
		lastMode = -1;
		activity = harassfilteractivity;
		String[] tabNames = { "黑名单", "白名单", "过滤词" };
		tabs = new InfoTabAdapter(activity, this, tabNames);
		tabContainer = activity.findViewById(2131231176)
				.findViewById(R.id.list_empty_frame);
		refreshReceiver = new FilterListHandler$RefreshDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter(refreshAction);
		activity.registerReceiver(refreshReceiver, intentFilter);
		// Runs after the tabs and receiver exist, so setMode can call tabs.select at once.
		refresh();
	}

	// Inflates the layout once, caches its content view and shows it in the container
	private void showView(int i) {
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		View view = (View) viewCache.get(i + "");
		if (view == null) {
			// The inflated root's children are removed so the content view can be added to the
			// container. Android rejects addView for a view that still has a parent.
			ViewGroup viewgroup = (ViewGroup) inflater.inflate(i, null);
			view = (View) viewgroup.findViewById(2131230956);
			viewgroup.removeAllViews();
			viewCache.put(i + "", view);
		}
		if (container == null)
			container = (FrameLayout) activity.findViewById(2131231176)
					.findViewById(2131231110);
		// Clears the container before adding, so only one page view is shown at a time.
		container.removeAllViews();
		container.addView(view);
	}

	protected void refresh() {
		// Hides title bar button 2 (8 is View.GONE) and then re-applies the current mode.
		activity.titleBar.setButtonVisibility(2, 8);
		setMode(mode);
	}
	
	public void setTabVisibility(int visibility) {
		tabContainer.setVisibility(visibility);
	}

	protected void unregisterReceiver() {
		activity.unregisterReceiver(refreshReceiver);
	}

	/**
	 * A value outside 0 to 2 still updates mode and the selected tab but shows no page.
	 */
	public void setMode(int i) {
		mode = i;
		if (mode == 0) {
			showView(R.layout.add_label_dialog);
			if(blacklistPage == null){
				blacklistPage = new BlacklistPage(activity, this);
			}else{
				blacklistPage.refresh();
			}
		} else if (mode == 1) {
			showView(2130903128);
			if(whitelistPage == null){
				whitelistPage = new WhitelistPage(activity, this);
			}else{
				whitelistPage.refresh();
			}
		} else if (mode == 2) {
			showView(2130903126);
			if(keywordPage == null){
				keywordPage = new KeywordPage(activity, this);
			}else{
				keywordPage.refresh();
			}
		}
		if (tabs != null) {
			tabs.select(i);
		}
	}

	public int getMode() {
		return mode;
	}
}
