/*
 * Pairs a ControlScrollViewPager with a row of TopTab headers inside this LinearLayout, inflated
 * from the same plugin_viewpager layout. init runs only from the AttributeSet constructor; after
 * the one-argument constructor, viewPager, tabContainer and inflater stay null until init is
 * called. setAdapter rebuilds the headers from page titles and attaches a fresh
 * TopTabPageChangeListener, and setCurrentTab moves both the highlight and the pager.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TopTab;
import unnamed.TopTabPageChangeListener;

public class TopTabPagerView extends LinearLayout{
	public static int defaultTabLimit = 1;
	
	public  ControlScrollViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;
	LinearLayout tabContainer;
	public List tabs = new ArrayList();
	/**
	 * Kept across setAdapter calls and reset to 0 only by init.
	 */
	public int currentIndex =0;
	Context context;
	View rootView;
	private LayoutInflater inflater;
	
	public static LayoutInflater getInflater(TopTabPagerView view){
		return view.inflater;
	}
	
	/**
	 * Skips init, so init must be called before setAdapter or the pager methods.
	 */
	public TopTabPagerView(Context context) {
		super(context);
		this.context = context;
	}

	public TopTabPagerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}

	public void init() {
		inflater = LayoutInflater.from(context);
		currentIndex = 0;
		rootView = inflater.inflate(R.layout.plugin_viewpager, null);
		viewPager = (ControlScrollViewPager) rootView.findViewById(R.id.viewpager);

		tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The null check covers a view built without init.
	 */
	public void setTabVisibility(int vis){
		if(tabContainer!=null){
			tabContainer.setVisibility(vis);
		}
	}
	
	public void setAdapter(FragmentPagerAdapter adapter) {
		int count = adapter.getCount();
		tabContainer.removeAllViews();
		this.tabs.clear();
		for (int i = 0; i < count; i++) {
			String title = adapter.getPageTitle(i).toString();
			TopTab tab = new TopTab(this,R.layout.tab_item_plugin_new,i);
			tab.setTitle(title);
			// Uses the currentIndex left from earlier: after setCurrentTab(2), a new four-page
			// adapter highlights the third tab.
			if (i == currentIndex) {
				tab.select();
			} else {
				tab.unselect();
			}
			this.tabs.add(tab);
			// Zero width with weight 1.0 gives each tab an equal share of a horizontal container.
			tabContainer.addView(tab.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f));
		}
			
		viewPager.setAdapter(adapter);
		// Each call installs a new listener, replacing the previous one.
		viewPager.setOnPageChangeListener(new TopTabPageChangeListener(this));
	}

	public void setPageChangeListener(
			ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
	public void setScrollEnabled(boolean isScrollEnabled){
		viewPager.setScrollEnabled(isScrollEnabled);
	}
	
	public int getCurrentItem(){
		return viewPager.getCurrentItem();
	}
	
	/**
	 * The index is not checked against tabs.size(); if it is out of range, every tab is unselected
	 * before the pager is moved.
	 */
	public void setCurrentTab(int index){
		currentIndex = index;
		for (int i = 0; i < tabs.size(); i++) {
			TopTab tab = (TopTab)tabs.get(i);
			if (i == currentIndex) {
				tab.select();
			} else {
				tab.unselect();
			}
		}
		viewPager.setCurrentItem(currentIndex);
	} 
}
