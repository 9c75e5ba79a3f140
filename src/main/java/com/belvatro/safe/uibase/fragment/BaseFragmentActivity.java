/*
 * Base for tabbed screens: onCreate inflates the subclass layout, which must contain the platform
 * tabhost and tabs ids and a ControlScrollViewPager with R.id.pager. It then hands the tab host
 * and pager to a TabPagerHelper, through which setCurrentTab selects tabs. hasBackground and
 * swipeEnabled are read only in onCreate, so a subclass changes them before calling
 * super.onCreate.
 */
package com.belvatro.safe.uibase.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstactFragmentActivity;
import com.belvatro.safe.view.widget.ControlScrollViewPager;

import java.util.ArrayList;

import unnamed.TabPagerHelper;

public abstract class BaseFragmentActivity extends AbstactFragmentActivity {
    public TabHost tabHost;
    public TabPagerHelper tabHelper;
    public ControlScrollViewPager viewPager;
    public ArrayList fragmentList = new ArrayList();

    private void setPagerBackground(int resourceId) {
        if (viewPager != null) {
            // -1 clears the background instead of naming a drawable.
            if (resourceId == -1) {
                viewPager.setBackgroundDrawable(null);
            } else {
                viewPager.setBackgroundResource(resourceId);
            }

            // Left, right and bottom padding share one dimension and top is 0; the margins below
            // follow the same pattern with the hide-tab margin.
            viewPager.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.tabcontent_left_right_px),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.tabcontent_left_right_px),
                    getResources().getDimensionPixelSize(R.dimen.tabcontent_left_right_px));

            // LinearLayout params, so the pager's parent is expected to be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            int margin = getResources().getDimensionPixelSize(R.dimen.tabcontent_margin_hide_tab);
            lp.setMargins(
                    margin,
                    0,
                    margin,
                    margin);

            viewPager.setLayoutParams(lp);
        }
    }

    public abstract int getLayoutId();

    /**
     * 设置当前Fragment
     */
    public void setCurrentTab(int position) {
        if (tabHelper != null) {
            tabHelper.selectTab(position);
        }
    }

    TabWidget tabWidget;

    public void setTabWidgetVisibility(int visible) {
        if (tabWidget != null) {
            tabWidget.setVisibility(visible);
        }
    }

    /**
     * get the position of A FragmentActivity currently showing
     */
    public int getCurrentPage() {
        // Returns 0 both before the pager exists and when the first page is showing.
        return null != viewPager ? viewPager.getCurrentPosition() : 0;
    }

    public boolean hasBackground = true;
    public boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup before any tabs are added to it.
        tabHost.setup();

        viewPager = (ControlScrollViewPager) findViewById(R.id.pager);

        if (hasBackground) {
            setPagerBackground(R.drawable.tab_content_bg);
        }

        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        tabHelper = new TabPagerHelper(this, tabHost, viewPager, swipeEnabled);
    }
}
