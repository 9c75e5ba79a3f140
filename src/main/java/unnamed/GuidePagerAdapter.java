package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.main.NewGuide;

/**
 * The guide's pages, each built by the guide the first time the pager asks for it.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final NewGuide guide;
    private final View[] pages;

    /** pages: the page slots to fill; null uses the guide's own. */
    public GuidePagerAdapter(NewGuide guide, View[] pages) {
        this.guide = guide;
        this.pages = pages != null ? pages : NewGuide.getPages(guide);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pages[position] == null) {
            pages[position] = NewGuide.buildPage(guide, position);
        }
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
