package unnamed;

import android.database.Cursor;

import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;

/** Brings the batch delete buttons up to date: "删除(n)" and "全选" or "取消全选". */
public class UpdateRunnable implements Runnable {
    private final ComposeMessageBatchDeleteActivity activity;

    public UpdateRunnable(ComposeMessageBatchDeleteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.updateButtonText();
        Cursor c = ComposeMessageBatchDeleteActivity.getAdapter(activity).getCursor();
        int count = c == null ? 0 : c.getCount();
        int selected = ComposeMessageBatchDeleteActivity.getSelectedIds(activity).size();
        ComposeMessageBatchDeleteActivity.getSelectAllButton(activity).setText(
                count > 0 && selected == count ? "取消全选" : "全选");
    }
}
