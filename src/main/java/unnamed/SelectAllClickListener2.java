package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.RecentCallsActivity;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.HashMap;

/** "全选" ticks every number of the recent calls; with all ticked it clears them. */
public class SelectAllClickListener2 implements View.OnClickListener {
    private final RecentCallsActivity activity;

    public SelectAllClickListener2(RecentCallsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (RecentCallsActivity.checkedNumbers.size() == activity.getAdapter().getCount()) {
            RecentCallsActivity.checkedNumbers.clear();
        } else {
            for (int i = 0; i < BaseNormalAdapterListActivity.countOf(activity); i++) {
                HashMap map = (HashMap) BaseNormalAdapterListActivity.itemOf(activity, i);
                RecentCallsActivity.checkedNumbers.put(map.get("number"), map.get("callerName"));
            }
        }
        activity.getAdapter().notifyDataSetChanged();
        activity.updateButtons();
    }
}
