package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Named tabs with one page each, and the selected tab. The pages are the TabItems' views once
 * they have one (an empty page before).
 */
public class TabAdapter extends PagerAdapter {
    private final Context context;
    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private int selected;

    public TabAdapter(Context context, String[] titles) {
        this.context = context;
        for (String t : titles) {
            TabItem item = new TabItem();
            item.setTitle(t);
            tabs.add(item);
        }
    }

    public TabItem getTab(int position) { return tabs.get(position); }

    @Override
    public int getCount() { return tabs.size(); }

    @Override
    public CharSequence getPageTitle(int position) { return tabs.get(position).getTitle(); }

    public int getSelection() { return selected; }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }
    public void select(int position) { setSelection(position); }
    public void selectTab(int position) { setSelection(position); }
    public void setSelected(int position) { setSelection(position); }
    public void setSelectedIndex(int position) { setSelection(position); }
    public void setCurrentPosition(int position) { setSelection(position); }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = tabs.get(position).getView();
        if (page == null || page.getParent() != null) page = new FrameLayout(context);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }
}
