/*
 * Hosts a tab strip and a ViewPager taken from one inflated layout and keeps them in step. init
 * inflates that layout and must run before bindAdapter or selectTab, since it is what sets
 * viewPager and tabStrip; the one-argument constructor leaves that call to the caller. bindAdapter
 * builds one DeskTab per adapter page, marks the one at currentIndex as selected, and gives the
 * adapter and a TabPageChangeListener to the pager. selectTab later moves both the tab states and
 * the pager to a new index.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeskTab;
import unnamed.TabAdapter;
import unnamed.TabItem;
import unnamed.TabPageChangeListener;

public class DeskTabPagerView extends LinearLayout {
    public static int initialIndex = 1;
    public Context context;
    private LayoutInflater inflater;
    LinearLayout tabStrip;
    public int currentIndex;
    public List<DeskTab> tabViews;
    public ViewPager viewPager;
    public OnPageChangeListener pageChangeListener;
    View rootView;

    public DeskTabPagerView(Context context) {
        super(context);
        this.tabViews = new ArrayList();
        this.currentIndex = 0;
        this.context = context;
    }

    public DeskTabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabViews = new ArrayList();
        this.currentIndex = 0;
        this.context = context;
        init();
    }

    /**
     * Gives code outside the class the inflater that init created; it is null until init has run.
     */
    public static LayoutInflater getInflater(DeskTabPagerView view) {
        return view.inflater;
    }

    public void init() {
        this.inflater = LayoutInflater.from(this.context);
        this.currentIndex = 0;
        this.rootView = this.inflater.inflate(R.layout.desk_tab_pager, null);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.tab_pager);
        this.tabStrip = (LinearLayout) this.rootView.findViewById(R.id.tab_strip);
        addView(this.rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the tab whose position equals index is selected and every other one is deselected, so
     * an index outside the list leaves all tabs deselected before the pager is moved.
     */
    public void selectTab(int index) {
        this.currentIndex = index;
        for (int i = 0; i < this.tabViews.size(); i++) {
            DeskTab tab = this.tabViews.get(i);
            if (i == this.currentIndex) {
                tab.select();
            } else {
                tab.deselect();
            }
        }
        this.viewPager.setCurrentItem(this.currentIndex);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void bindAdapter(TabAdapter adapter) {
        int count = adapter.getCount();
        // Clearing both the strip and the list first lets a second bind replace the tabs rather
        // than append to them; currentIndex is kept, so the same position stays selected after a
        // rebind.
        this.tabStrip.removeAllViews();
        this.tabViews.clear();
        for (int i = 0; i < count; i++) {
            TabItem item = adapter.getTab(i);
            DeskTab tab = new DeskTab(this, R.layout.desk_tab_item, i, item);
            if (i == this.currentIndex) {
                tab.select();
            } else {
                tab.deselect();
            }
            this.tabViews.add(tab);
            // Tabs share the strip width equally
            this.tabStrip.addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        this.viewPager.setAdapter(adapter);
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }
}
