/*
 * Combines a ViewPager with a row of PluginTab headers, both inflated from plugin_viewpager,
 * inside this LinearLayout. The tabs can be built from adapter page titles in setAdapter, from a
 * plain title list in setTabs, or from a title-to-flag map in setTabData. Each rebuild resets
 * selectedIndex to 0 and selects the first tab. init hands this view to a
 * PluginPageChangeListener, and the static helpers let outside code reach the inflater and the
 * private updateTabSelection. Once tabData is set, setAdapter leaves the headers alone and only
 * gives the adapter to the pager.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PluginPageChangeListener;
import unnamed.PluginTab;

public class PluginPagerView extends LinearLayout{
	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;
	LinearLayout tabContainer;
	/**
	 * Holds PluginTab objects in the same order as their views in tabContainer; the raw List is
	 * cast on every read.
	 */
	List tabs = new ArrayList();
	public int selectedIndex =0;
	public Context context;
	View rootView;

	int highlightedIndex=-1;
	public String detailType = null;
	/**
	 * While non-null, setAdapter skips building tabs from page titles; tab order follows the
	 * iteration order of whatever Map is passed in.
	 */
	Map tabData;
	private LayoutInflater inflater;
	
	/**
	 * Indexed by tab position in setTabData, so marked tabs under the "软件详情" detail type must sit
	 * at positions 0 to 2.
	 */
	public static final String[] tabTitles={"该软件无软件详情","该软件无广告插件","该软件无隐私权限"};
	
	public static LayoutInflater getInflater(PluginPagerView view){
		return view.inflater;
	}
	
	/**
	 * The index counts only unmarked tabs, not positions in tabs.
	 */
	public static void selectTab(PluginPagerView view,int index){
		view.updateTabSelection(index);
	}
	
	public PluginPagerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Example: with tabs [A, B marked, C] and selectedIndex 1, C is selected and A unselected,
	 * while B is neither selected nor unselected.
	 */
	private void updateTabSelection(int selectedIndex){
		// only unmarked tabs take part in the selection
		List unmarkedTabs = new ArrayList();
		for(int i=0;i<tabs.size();i++){
			if(!PluginTab.isMarked((PluginTab)tabs.get(i))){
				unmarkedTabs.add(tabs.get(i));
			}
		}
		for(int i=0;i<unmarkedTabs.size();i++){
			PluginTab tab = (PluginTab)unmarkedTabs.get(i);
			if (selectedIndex == i) {
				tab.select();
			} else {
				tab.unselect();
			}
		}
	}
	
	
	
	public PluginPagerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}

	PagerAdapter adapter = null;

	public void init() {

		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so its size comes from the MATCH_PARENT params passed to
		// addView below.
		rootView = inflater.inflate(R.layout.plugin_viewpager, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

		tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewPager.setOnPageChangeListener(new PluginPageChangeListener(this));
	}

	public void setCurrentPage(int index){
		viewPager.setCurrentItem(index);
	}
	
	public void setAdapter(PagerAdapter adapter) {
		selectedIndex = 0;
		this.adapter = adapter;
		int count = adapter.getCount();
		// When tab data drives the headers, the adapter's titles are ignored entirely.
		if (tabData == null) {
			// A rebuild happens only on a count mismatch: 2 existing tabs and a 3-page adapter
			// rebuild all three, while 3 and 3 just retitle in place. getPageTitle must return
			// non-null for every page, since toString is called on it.
			if(tabContainer.getChildCount()!=count){
				tabContainer.removeAllViews();
				tabs.clear();
				for (int i = 0; i < count; i++) {
					String title = adapter.getPageTitle(i).toString();
					PluginTab tab = new PluginTab(this,
							R.layout.tab_item_plugin_new, i);
					tab.setTitle(title);
					if (i == selectedIndex) {
						tab.select();
					} else {
						tab.unselect();
					}
					tabs.add(tab);
					tabContainer.addView(tab.getView(), new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				}
			}else{
				// tabs already exist, only refresh their titles
				for(int i=0;i<count;i++){
					String title = adapter.getPageTitle(i).toString();
					View tabView = tabContainer.getChildAt(i);
					// Relies on each tab view containing a TextView with id text1.
					TextView viewRight = (TextView)tabView.findViewById(R.id.text1);
					viewRight.setText(title);
				}
			}
		}
		// Runs on every path, so the pager always gets the new adapter even when the headers are
		// untouched.
		viewPager.setAdapter(adapter);

	}

	public void setPageChangeListener(
			ViewPager.OnPageChangeListener pageChangeListener) {
		// Only stored here; nothing in this class calls it.
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * Rebuilds the headers only; the pager's adapter is unchanged. Every element must be a String.
	 */
	public void setTabs(List tabs) {
		selectedIndex = 0;
		tabContainer.removeAllViews();
		this.tabs.clear();
		int count = tabs.size();
		for (int i = 0; i < count; i++) {
			String title = (String) tabs.get(i);
			PluginTab tab = new PluginTab(this, R.layout.tab_item_plugin_new,
					i);
			tab.setTitle(title);
			if (i == selectedIndex) {
				tab.select();
			} else {
				tab.unselect();
			}
			this.tabs.add(tab);
			tabContainer.addView(tab.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f));
		}
	}
	
	public void setTabData(Map tabData,String detailType) {
		selectedIndex = 0;
		tabContainer.removeAllViews();
		this.tabs.clear();
		this.tabData = tabData;
		this.detailType=detailType;
		Iterator iter = tabData.entrySet().iterator();
		tabData.entrySet().size();
		for (int i = 0; iter.hasNext(); i++) {
			Map.Entry entry = (Map.Entry) iter.next();
			String title = (String) entry.getKey();
			// Unboxing means every map value must be a non-null Boolean.
			boolean isWrong = (Boolean) entry.getValue();
			
			PluginTab tab = new PluginTab(this, R.layout.tab_item_plugin_new,i);
			tab.setTitle(title);
			if (isWrong) {
				tab.setMarked(true);
				// Reached only for flagged entries, where detailType must not be null.
				if(detailType.equals("软件详情")){
					tab.setHint(tabTitles[i]);
				}
			}
			// The first entry is selected even when it is marked.
			if (i == selectedIndex) {
				tab.select();
			} else {
				tab.unselect();
			}
			this.tabs.add(tab);
			tabContainer.addView(tab.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f));
		}
	}
}
