package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.view.widget.PluginPagerView;

/** A PluginPagerView's pager moved: its tab follows and the view's own listener hears it. */
public class PluginPageChangeListener implements ViewPager.OnPageChangeListener {
    private final PluginPagerView view;

    public PluginPageChangeListener(PluginPagerView view) {
        this.view = view;
    }

    public void onPageSelected(int position) {
        view.selectedIndex = position;
        PluginPagerView.selectTab(view, position);
        if (view.pageChangeListener != null) view.pageChangeListener.onPageSelected(position);
    }

    public void onPageScrolled(int position, float offset, int pixels) {
        if (view.pageChangeListener != null) view.pageChangeListener.onPageScrolled(position, offset, pixels);
    }

    public void onPageScrollStateChanged(int state) {
        if (view.pageChangeListener != null) view.pageChangeListener.onPageScrollStateChanged(state);
    }
}
