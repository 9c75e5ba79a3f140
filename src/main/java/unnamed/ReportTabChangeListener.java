package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import java.util.Map;

/**
 * A screen's tab changed (a pager page or a TabHost tab): the tab number goes to the owner's access
 * method (see OwnerCall).
 */
public class ReportTabChangeListener implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table(
            "ReportSmsActivity", "setCurrentTab");
    private final Object owner;

    /** The pager reports changes only: the owner hears of the first page, shown as the listener comes. */
    public ReportTabChangeListener(Object owner) {
        this.owner = owner;
        OwnerCall.call(owner, ACTIONS, new Object[0], null, 0);
    }

    public void onPageSelected(int position) {
        OwnerCall.call(owner, ACTIONS, new Object[0], null, position);
    }

    public void onTabChanged(String tabId) {
        int tab = owner instanceof android.app.TabActivity ? ((android.app.TabActivity) owner).getTabHost().getCurrentTab() : 0;
        OwnerCall.call(owner, ACTIONS, new Object[0], null, tab);
    }

    public void onPageScrolled(int position, float offset, int pixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
