package unnamed;

import android.support.v4.view.ViewPager;

/**
 * A tabbed screen (uibase.fragment.BaseFragmentActivity) that follows its pager itself: it hears
 * the pager's events and sets the title bar for the page shown.
 */
public interface TabChangeListener extends ViewPager.OnPageChangeListener {
	void setPagerBackground(int position);

	default void onPageScrollStateChanged(int state) {
	}

	default void onPageSelected(int position) {
	}
}
