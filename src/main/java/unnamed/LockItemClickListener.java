package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.advancedtools.LockListView;

/** An app tapped in the lock list: locked, or unlocked. */
public class LockItemClickListener implements AdapterView.OnItemClickListener {
    private final LockListView view;

    public LockItemClickListener(LockListView view) {
        this.view = view;
    }

    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        LockAppItem item = (LockAppItem) view.itemList.get(position);
        LockListView.checkItem(view, position, !item.isChecked());
        if (view.adapter != null) view.adapter.notifyDataSetChanged();
    }
}
