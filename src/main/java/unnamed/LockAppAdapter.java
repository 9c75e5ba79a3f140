package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's rows: the app's icon and name, and whether it is locked. */
public class LockAppAdapter extends BaseAdapter {
    private final LockListView view;

    public LockAppAdapter(LockListView view) {
        this.view = view;
    }

    public int getCount() {
        return view.itemList.size();
    }

    public Object getItem(int position) {
        return view.itemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = view.getLayoutInflater().inflate(R.layout.lock_app_row, parent, false);
        LockAppItem item = (LockAppItem) getItem(position);
        ((ImageView) row.findViewById(R.id.lock_app_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.lock_app_name)).setText(item.getLabel());
        ((TextView) row.findViewById(R.id.lock_app_kind)).setText(item.isSystem() ? "\u7cfb\u7edf\u7a0b\u5e8f" : "\u7528\u6237\u7a0b\u5e8f");
        ((CheckBox) row.findViewById(R.id.lock_app_check)).setChecked(item.isChecked());
        return row;
    }
}
