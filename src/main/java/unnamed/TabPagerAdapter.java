package unnamed;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.sms.ui.ContactListActivity;
import com.belvatro.safe.sms.ui.RecentCallsActivity;
import com.belvatro.safe.sms.ui.RecipientListActivity;

/**
 * The two pages of the recipient picker: the contacts (page 0) and the recent calls (page 1),
 * each a screen run inside the picker's activity group.
 */
public class TabPagerAdapter extends PagerAdapter {
    private final View[] pages = new View[2];

    public TabPagerAdapter(RecipientListActivity activity, Object unused) {
        LocalActivityManager manager = activity.getLocalActivityManager();
        pages[0] = manager.startActivity("contacts",
                new Intent(activity, ContactListActivity.class)).getDecorView();
        pages[1] = manager.startActivity("recent_calls",
                new Intent(activity, RecentCallsActivity.class)).getDecorView();
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
