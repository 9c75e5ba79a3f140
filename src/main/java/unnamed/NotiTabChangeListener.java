package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** The notification list's pager turned: the tab shown is noted. */
public class NotiTabChangeListener implements ViewPager.OnPageChangeListener {
    private final NotiListActivity a;

    public NotiTabChangeListener(NotiListActivity activity) {
        this.a = activity;
    }

    @Override
    public void onPageSelected(int position) {
        NotiListActivity.setCurrentTabIndex(a, position);
        NotiListActivity.updatePagerBackground(a, position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
