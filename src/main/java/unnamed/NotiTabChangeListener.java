package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** The notification list's pager turned: the tab shown is noted. */
public class NotiTabChangeListener implements ViewPager.OnPageChangeListener {
    private final NotiListActivity activity;

    public NotiTabChangeListener(NotiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        NotiListActivity.setCurrentTabIndex(activity, position);
        NotiListActivity.updatePagerBackground(activity, position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
