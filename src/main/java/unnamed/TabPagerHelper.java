package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

/**
 * Joins a screen's TabHost and its pager: each page (a fragment, usually a TabItem) gets a tab
 * titled with its tab title, choosing a tab turns the pager and turning the pager chooses the tab.
 * The screen's page listener hears the pager's events; a TabChangeListener also sets its title bar
 * for the page selected (setPagerBackground).
 */
public class TabPagerHelper extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final com.belvatro.safe.uibase.fragment.ViewPager pager;
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();
    private ViewPager.OnPageChangeListener listener;

    public TabPagerHelper(FragmentActivity activity, TabHost tabHost, com.belvatro.safe.uibase.fragment.ViewPager pager) {
        this(activity, tabHost, pager, true);
    }

    public TabPagerHelper(FragmentActivity activity, TabHost tabHost, com.belvatro.safe.uibase.fragment.ViewPager pager, boolean swipeEnabled) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.pager = pager;
        pager.setScrollEnabled(swipeEnabled);
        tabHost.setOnTabChangedListener(this);
        pager.setOnPageChangeListener(this);
    }

    /** The tab titles (for pages that are not TabItems, or before the pages come). */
    public void setTitles(List list) {
        titles.clear();
        for (Object o : list) titles.add(String.valueOf(o));
    }

    public void setFragments(ArrayList list) {
        pages.clear();
        for (Object o : list) pages.add((Fragment) o);
        tabHost.setOnTabChangedListener(null);
        tabHost.clearAllTabs();
        for (int i = 0; i < pages.size(); i++) {
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(String.valueOf(getPageTitle(i))).setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    View v = new View(context);
                    v.setMinimumWidth(0);
                    v.setMinimumHeight(0);
                    return v;
                }
            }));
        }
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        notifyDataSetChanged();
    }
    public void setPages(ArrayList list) { setFragments(list); }
    public void setTabs(ArrayList list) { setFragments(list); }

    @Override
    public Fragment getItem(int position) { return pages.get(position); }

    @Override
    public int getCount() { return pages.size(); }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment f = position < pages.size() ? pages.get(position) : null;
        if (f instanceof TabItem && ((TabItem) f).getTabTitle().length() > 0) return ((TabItem) f).getTabTitle();
        return position < titles.size() ? titles.get(position) : "";
    }

    public Fragment getFragment(int position) { return position >= 0 && position < pages.size() ? pages.get(position) : null; }
    public Fragment getPage(int position) { return getFragment(position); }
    public Fragment getTab(int position) { return getFragment(position); }

    public void selectTab(int position) {
        if (position < 0 || position >= pages.size()) return;
        tabHost.setCurrentTab(position);
        pager.setCurrentItem(position);
    }
    public void setCurrentTab(int position) { selectTab(position); }

    public void setTabTitle(int position, String title) {
        while (titles.size() <= position) titles.add("");
        titles.set(position, title);
        Fragment f = getFragment(position);
        if (f instanceof TabItem) ((TabItem) f).setTabTitle(title);
        if (position < tabHost.getTabWidget().getTabCount()) {
            TextView t = (TextView) tabHost.getTabWidget().getChildTabViewAt(position).findViewById(android.R.id.title);
            if (t != null) t.setText(title);
        }
    }

    public void setOnTabChangeListener(ViewPager.OnPageChangeListener l) { listener = l; }
    public void setTabChangeListener(ViewPager.OnPageChangeListener l) { listener = l; }
    public void setTabListener(ViewPager.OnPageChangeListener l) { listener = l; }
    public void setPagerCallback(ViewPager.OnPageChangeListener l) { listener = l; }
    public void setOnTabSelectedListener(ViewPager.OnPageChangeListener l) { listener = l; }

    @Override
    public void onTabChanged(String tabId) {
        int i = tabHost.getCurrentTab();
        if (i >= 0 && pager.getCurrentItem() != i) pager.setCurrentItem(i);
    }

    @Override
    public void onPageSelected(int position) {
        if (tabHost.getCurrentTab() != position) tabHost.setCurrentTab(position);
        if (listener instanceof TabChangeListener) ((TabChangeListener) listener).setPagerBackground(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
