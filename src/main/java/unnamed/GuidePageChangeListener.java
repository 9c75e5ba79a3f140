package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvatro.safe.main.NewGuide;

/**
 * Lights the dot of the page shown; the last page, which holds the entrance button, shows none.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final NewGuide guide;

    public GuidePageChangeListener(NewGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageSelected(int position) {
        NewGuide.updateDots(guide, position);
        boolean last = position == NewGuide.getPages(guide).length - 1;
        NewGuide.getDotsContainer(guide).setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
