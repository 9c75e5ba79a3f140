package unnamed;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvatro.safe.uibase.list.BaseListActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Refreshes a list screen: its adapter is told the data changed, and the list or its empty view
 * (android.R.id.empty) shows, as the row count says.
 */
public class ListHelper {
    private static final Map<Activity, WeakReference<ListHelper>> helpers = new WeakHashMap<Activity, WeakReference<ListHelper>>();
    private final Activity activity;

    public ListHelper(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ListHelper register(Activity activity) {
        WeakReference<ListHelper> kept = helpers.get(activity);
        ListHelper h = kept == null ? null : kept.get();
        if (h == null) {
            h = new ListHelper(activity);
            helpers.put(activity, new WeakReference<ListHelper>(h));
        }
        return h;
    }

    public static ListHelper get(Activity activity) { return register(activity); }

    private ListView listView() {
        if (activity instanceof BaseListActivity) return ((BaseListActivity) activity).listView;
        if (activity instanceof ListActivity) return ((ListActivity) activity).getListView();
        View v = activity.findViewById(android.R.id.list);
        return v instanceof ListView ? (ListView) v : null;
    }

    private Adapter adapter() {
        ListView lv = listView();
        Adapter a = lv == null ? null : lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public int getCount() {
        Adapter a = adapter();
        return a == null ? 0 : a.getCount();
    }

    public void notifyDataSetChanged() {
        Adapter a = adapter();
        if (a instanceof BaseAdapter) ((BaseAdapter) a).notifyDataSetChanged();
    }

    /** Redraws the rows and shows the empty view instead of the list when there are none. */
    public void refresh() {
        notifyDataSetChanged();
        ListView lv = listView();
        View empty = activity instanceof BaseListActivity ? ((BaseListActivity) activity).emptyView : activity.findViewById(android.R.id.empty);
        if (lv == null || empty == null) return;
        boolean none = getCount() == 0;
        empty.setVisibility(none ? View.VISIBLE : View.GONE);
        lv.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    public void load() { refresh(); }
}
