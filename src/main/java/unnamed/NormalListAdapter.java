package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.List;

/**
 * The list adapter of a BaseNormalAdapterListActivity (either generation): its items and row views
 * come from the screen's hooks.
 */
public class NormalListAdapter extends BaseListAdapter {
    private final BaseNormalAdapterListActivity activity;
    private final com.belvatro.safe.uibase.BaseNormalAdapterListActivity older;

    public NormalListAdapter(BaseNormalAdapterListActivity activity) {
        this.activity = activity;
        this.older = null;
    }

    public NormalListAdapter(com.belvatro.safe.uibase.BaseNormalAdapterListActivity activity) {
        this.activity = null;
        this.older = activity;
    }

    @Override
    public int getCount() {
        if (activity != null) return BaseNormalAdapterListActivity.countOf(activity);
        List items = com.belvatro.safe.uibase.BaseNormalAdapterListActivity.itemsOf(older);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (activity != null) return BaseNormalAdapterListActivity.itemOf(activity, position);
        List items = com.belvatro.safe.uibase.BaseNormalAdapterListActivity.itemsOf(older);
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (activity != null) return BaseNormalAdapterListActivity.viewOf(activity, getItem(position), convertView, position);
        return com.belvatro.safe.uibase.BaseNormalAdapterListActivity.viewOf(older, getItem(position), convertView, position);
    }

    /** Shows the owner's items again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        refresh();
    }
}
