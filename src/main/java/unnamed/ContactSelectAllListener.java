package unnamed;

import android.database.Cursor;
import android.view.View;

import com.belvatro.safe.sms.ui.ContactListActivity;

import java.util.HashMap;

/** "全选" chooses every contact phone; with all chosen ("取消全选") it drops them all. */
public class ContactSelectAllListener implements View.OnClickListener {
    private final ContactListActivity activity;

    public ContactSelectAllListener(ContactListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        HashMap selected = ContactListActivity.getSelectedIds(activity);
        Cursor cursor = ContactListActivity.getCursor(activity);
        int n = cursor != null ? cursor.getCount() : 0;
        if (n > 0 && selected.size() == n) {
            selected.clear();
        } else {
            for (Object id : ContactListActivity.getContactInfos(activity).keySet()) {
                selected.put(id, id);
            }
        }
        ContactListActivity.getAdapter(activity).notifyDataSetChanged();
        activity.updateButtons();
    }
}
