/*
 * Fragment activity base for screens that pair a TabHost with a swipeable ControlScrollViewPager.
 * onCreate inflates the subclass layout and sets up the tab host. It can give the pager a framed
 * background with padding and margins, then builds a TabPagerHelper that links the tabs and the
 * pager. The public helpers pass tab selection, tab bar visibility and current page queries to
 * these views. They do nothing, or return 0, while the views are absent.
 */
package com.belvatro.safe.uibase;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.belvatro.safe.R;
import com.belvatro.safe.view.widget.ControlScrollViewPager;

import java.util.ArrayList;

import unnamed.TabPagerHelper;

public abstract class BaseFragmentActivity extends AbstactFrameActivity {

    public TabPagerHelper tabPagerHelper;
    public ControlScrollViewPager viewPager;
    /**
     * When true, onCreate applies the pager frame background; setting it to false first skips the
     * frame.
     */
    public boolean hasBackground = true;
    
    TabWidget tabWidget;
    public TabHost tabHost;
    public ArrayList fragments = new ArrayList();

    /**
     * A value of -1 removes the background drawable; any other value is used as a drawable
     * resource id. Left, right and bottom padding use activity_padding, and top is 0.
     */
    private void setPagerBackground(int background) {
        if (viewPager != null) {
            if (background == -1) {
                viewPager.setBackgroundDrawable(null);
            } else {
                viewPager.setBackgroundResource(background);
            }
            viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.activity_padding),
                            getResources().getDimensionPixelSize(R.dimen.activity_padding));
            // These new params replace the pager's existing ones, so it fills its parent, with
            // activity_padding2 margins on every side but the top.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.activity_padding2), 0,
                    getResources().getDimensionPixelSize(R.dimen.activity_padding2), 
                            getResources().getDimensionPixelSize(R.dimen.activity_padding2));
            viewPager.setLayoutParams(params);
        }
    }
    
    public abstract int getLayoutId();
    
    public void setCurrentTab(int index) {
        if (tabPagerHelper != null) {
            tabPagerHelper.setCurrentTab(index);
        }
    }

    public void setTabWidgetVisibility(int visibility) {
        if (tabWidget != null) {
            tabWidget.setVisibility(visibility);
        }
    }

    /**
     * Returns 0 when there is no pager, which is the same value as the first page.
     */
    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentPage();
        } else {
            return 0;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getLayoutId supplies the tabhost, tabs and viewpager ids looked up
        // below.
        setContentView(getLayoutId());

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup() before any tabs are added, so this runs before the
        // helper is created.
        tabHost.setup();
        viewPager = (ControlScrollViewPager) findViewById(R.id.viewpager);
        if (hasBackground) {
            setPagerBackground(R.drawable.pager_frame_background);
        }

        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Created last, once tabHost and viewPager are set; setCurrentTab does nothing until then.
        tabPagerHelper = new TabPagerHelper(this, tabHost, viewPager);
    }
}
