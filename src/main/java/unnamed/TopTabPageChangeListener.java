package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.view.widget.TopTabPagerView;

/** A TopTabPagerView's pager moved: its tab follows and the view's own listener hears it. */
public class TopTabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final TopTabPagerView view;

    public TopTabPageChangeListener(TopTabPagerView view) {
        this.view = view;
    }

    public void onPageSelected(int position) {
        if (view.currentIndex != position) view.setCurrentTab(position);
        if (view.pageChangeListener != null) view.pageChangeListener.onPageSelected(position);
    }

    public void onPageScrolled(int position, float offset, int pixels) {
        if (view.pageChangeListener != null) view.pageChangeListener.onPageScrolled(position, offset, pixels);
    }

    public void onPageScrollStateChanged(int state) {
        if (view.pageChangeListener != null) view.pageChangeListener.onPageScrollStateChanged(state);
    }
}
