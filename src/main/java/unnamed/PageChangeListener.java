package unnamed;

import android.support.v4.view.ViewPager;

import java.util.Map;

/** A screen's pages moved: the page number goes to the owner's access method (see OwnerCall). */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table(
            "BlackWhiteListActivity", "setCurrentIndex");
    private final Object owner;

    public PageChangeListener(Object owner) {
        this.owner = owner;
    }

    public void onPageSelected(int position) {
        OwnerCall.call(owner, ACTIONS, new Object[0], null, position);
    }

    public void onPageScrolled(int position, float offset, int pixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
