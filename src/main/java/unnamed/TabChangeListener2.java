package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.advancedtools.NumberCheckActivity;

/** A page of the number check chosen (by tab or by swiping): its tab becomes the shown one. */
public class TabChangeListener2 implements ViewPager.OnPageChangeListener {
    private final NumberCheckActivity activity;

    public TabChangeListener2(NumberCheckActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        activity.setCurrentTab(position);
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
