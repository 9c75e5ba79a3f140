package unnamed;

import android.database.Cursor;
import android.view.View;

import com.belvatro.safe.heathcheck.FeeScanActivity;
import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;

import java.util.HashMap;
import java.util.HashSet;

/**
 * "全选" on the batch delete screen ticks every message (remembering which are SMS); with all
 * ticked it clears them.
 */
public class SelectAllListener implements View.OnClickListener {
    private final ComposeMessageBatchDeleteActivity activity;

    public SelectAllListener(ComposeMessageBatchDeleteActivity activity) {
        this.activity = activity;
    }

    /** The fee scan's "全选": selects every message but the trusted ones, or none when all are. */
    private FeeScanActivity feeScan;

    public SelectAllListener(FeeScanActivity activity) {
        this.activity = null;
        this.feeScan = activity;
    }

    public void onClick(View v) {
        if (feeScan != null) {
            java.util.ArrayList selected = FeeScanActivity.getSelectedIds(feeScan);
            boolean all = FeeScanActivity.getSelectAllCheckBox(feeScan).isChecked();
            selected.clear();
            for (Object o : FeeScanActivity.getItems(feeScan)) {
                FeeItem item = (FeeItem) o;
                if (all && !FeeScanActivity.getWhitelist(feeScan).contains(item.time + "")) {
                    selected.add(item.id);
                }
            }
            FeeScanActivity.requestRefresh(feeScan);
            return;
        }
        ConversationListAdapter adapter = ComposeMessageBatchDeleteActivity.getAdapter(activity);
        HashSet ids = ComposeMessageBatchDeleteActivity.getSelectedIds(activity);
        HashMap states = ComposeMessageBatchDeleteActivity.getSelectedStates(activity);
        Cursor c = adapter.getCursor();
        if (c != null && c.getCount() > 0 && ids.size() == c.getCount()) {
            ids.clear();
            states.clear();
        } else if (c != null && c.moveToFirst()) {
            do {
                ids.add(c.getString(1));
                states.put(c.getString(1), Boolean.valueOf("sms".equals(c.getString(0))));
            } while (c.moveToNext());
        }
        adapter.notifyDataSetChanged();
        ComposeMessageBatchDeleteActivity.getUpdateRunnable(activity).run();
    }
}
