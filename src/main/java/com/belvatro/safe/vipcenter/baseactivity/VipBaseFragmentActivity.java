package com.belvatro.safe.vipcenter.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePage;
import unnamed.VipState;

/**
 * Base of the private space's paged screen (communication protection): the subclass's layout
 * (getLayoutId) holds a tab strip (vip_page_tabs) and a pager (vip_pager); the subclass adds its
 * pages to pages and hands them to pageAdapter. setMode puts every page in select mode (1) or back
 * (0). Like every screen of the space it goes back through EnterVip when the space was locked.
 */
public abstract class VipBaseFragmentActivity extends AbstractActivity {
    public final ArrayList pages = new ArrayList();
    public PageAdapter pageAdapter;
    protected ViewPager viewPager;
    protected LinearLayout tabStrip;
    private int mode;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        viewPager = (ViewPager) findViewById(com.belvatro.safe.R.id.vip_pager);
        tabStrip = (LinearLayout) findViewById(com.belvatro.safe.R.id.vip_page_tabs);
        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VipState.needVerify) {
            startActivity(new Intent(this, EnterVip.class).putExtra("ActivityName", getClass().getName()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Object p : pages) ((BasePage) p).refresh();
    }

    public void setCurrentPage(int index) {
        if (index >= 0 && index < pageAdapter.getCount()) viewPager.setCurrentItem(index, false);
        markTab(viewPager.getCurrentItem());
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /** 0: the pages' normal mode; 1: select mode (the pager stops turning). */
    public void setMode(int mode) {
        this.mode = mode;
        for (Object p : pages) ((BasePage) p).setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    private void markTab(int index) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? 0xff1e88e5 : 0xff616161);
        }
    }

    /** The pages in the pager, and their titles in the tab strip. */
    public class PageAdapter extends PagerAdapter {
        private final List<BasePage> list = new ArrayList<BasePage>();
        private ViewPager.OnPageChangeListener listener;

        public void setPages(List pages) {
            list.clear();
            for (Object p : pages) list.add((BasePage) p);
            tabStrip.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final int index = i;
                TextView tab = new TextView(VipBaseFragmentActivity.this);
                tab.setText(list.get(i).getTitle());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, 16, 0, 16);
                tab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mode == 0) setCurrentPage(index);
                    }
                });
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            notifyDataSetChanged();
        }

        public Object getPage(int index) {
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }

        public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
            listener = l;
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int position) {
                    markTab(position);
                    if (listener != null) listener.onPageSelected(position);
                }

                public void onPageScrolled(int position, float offset, int pixels) {
                    if (listener != null) listener.onPageScrolled(position, offset, pixels);
                }

                public void onPageScrollStateChanged(int state) {
                    if (listener != null) listener.onPageScrollStateChanged(state);
                }
            });
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((BasePage) object).getView(VipBaseFragmentActivity.this) == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage page = list.get(position);
            View v = page.getView(VipBaseFragmentActivity.this);
            if (v.getParent() == null) container.addView(v);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((BasePage) object).getView(VipBaseFragmentActivity.this));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTitle();
        }
    }
}
