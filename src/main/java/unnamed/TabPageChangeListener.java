package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.view.widget.DeskTabPagerView;

import java.util.Map;

/**
 * A tabbed pager moved. For a DeskTabPagerView its tab follows; another owner gets its access
 * method from the table (see OwnerCall).
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table();
    static { ACTIONS.put("RecipientListActivity", "selectTab"); }
    private final Object owner;

    public TabPageChangeListener(Object owner) {
        this.owner = owner;
    }

    public void onPageSelected(int position) {
        if (owner instanceof DeskTabPagerView) ((DeskTabPagerView) owner).selectTab(position);
        else OwnerCall.call(owner, ACTIONS, new Object[0], null, position);
    }

    public void onPageScrolled(int position, float offset, int pixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
