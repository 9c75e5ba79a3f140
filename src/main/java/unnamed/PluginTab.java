package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.view.widget.PluginPagerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A tab of a PluginPagerView. A marked tab (the app has nothing of that kind) has no page: a
 * click shows its hint. An unmarked tab's click selects its page, counted among unmarked tabs.
 */
public class PluginTab {
    private static final Map<PluginPagerView, List<WeakReference<PluginTab>>> byPager = new WeakHashMap<PluginPagerView, List<WeakReference<PluginTab>>>();
    private final PluginPagerView pager;
    private final int index;
    private final View view;
    private final TextView title;
    private boolean marked;
    private String hint;

    public PluginTab(PluginPagerView pager, int layout, int index) {
        this.pager = pager;
        this.index = index;
        view = LayoutInflater.from(pager.getContext()).inflate(layout, null);
        title = (TextView) view.findViewById(R.id.text1);
        List<WeakReference<PluginTab>> tabs = byPager.get(pager);
        if (tabs == null || index == 0) {
            tabs = new ArrayList<WeakReference<PluginTab>>();
            byPager.put(pager, tabs);
        }
        tabs.add(new WeakReference<PluginTab>(this));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click();
            }
        });
    }

    private void click() {
        if (marked) {
            if (hint != null) Toast.makeText(pager.getContext(), hint, Toast.LENGTH_SHORT).show();
            return;
        }
        int page = 0;
        for (WeakReference<PluginTab> t : byPager.get(pager)) {
            if (t.get() == this) break;
            if (!t.get().marked) page++;
        }
        pager.setCurrentPage(page);
    }

    public static boolean isMarked(PluginTab tab) { return tab.marked; }

    public View getView() { return view; }
    public void setTitle(String t) { title.setText(t); }
    public void setHint(String h) { hint = h; }

    public void setMarked(boolean m) {
        marked = m;
        title.setEnabled(!m);
    }

    public void select() { view.setBackgroundResource(R.drawable.tab_selected_bg); title.setSelected(true); }
    public void unselect() { view.setBackgroundResource(R.drawable.tab_normal_bg); title.setSelected(false); }
}
