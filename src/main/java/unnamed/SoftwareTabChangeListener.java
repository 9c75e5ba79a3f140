package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** A tab of the software manager was chosen: its title buttons are shown. */
public class SoftwareTabChangeListener implements ViewPager.OnPageChangeListener {
    private final SoftwareManageActivity activity;

    public SoftwareTabChangeListener(SoftwareManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setPagerBackground(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
