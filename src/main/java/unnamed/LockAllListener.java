package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's button that locks every app (the others are unlocked). */
public class LockAllListener implements View.OnClickListener {
    private final LockListView view;

    public LockAllListener(LockListView view) {
        this.view = view;
    }

    public void onClick(View v) {
        for (int i = 0; i < view.itemList.size(); i++) {
            LockAppItem item = (LockAppItem) view.itemList.get(i);
            LockListView.checkItem(view, i, true);
        }
        if (view.adapter != null) view.adapter.notifyDataSetChanged();
    }
}
