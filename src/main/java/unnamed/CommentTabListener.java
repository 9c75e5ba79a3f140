package unnamed;

import android.support.v4.view.ViewPager;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

/** A comment tab was chosen: pager positions 0-3 are the types 4 (all), 2, 1, 0. */
public class CommentTabListener implements ViewPager.OnPageChangeListener {
    private static final int[] TYPES = {4, 2, 1, 0};
    private final SoftwareCommentActivity activity;

    public CommentTabListener(SoftwareCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        int type = TYPES[position];
        SoftwareCommentActivity.setCurrentTabType(activity, type);
        activity.onTabSelected(type);
    }
}
