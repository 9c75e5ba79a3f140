package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's button that locks every system app (the others are unlocked). */
public class LockSystemAppsListener implements View.OnClickListener {
    private final LockListView view;

    public LockSystemAppsListener(LockListView view) {
        this.view = view;
    }

    public void onClick(View v) {
        for (int i = 0; i < view.itemList.size(); i++) {
            LockAppItem item = (LockAppItem) view.itemList.get(i);
            LockListView.checkItem(view, i, item.isSystem());
        }
        if (view.adapter != null) view.adapter.notifyDataSetChanged();
    }
}
