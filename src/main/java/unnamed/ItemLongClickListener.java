package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.sms.ui.ConversationListActivity;
import com.belvatro.safe.sms.ui.ConversationListItem;

/** A long press on a conversation starts selection mode with that conversation selected. */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ConversationListActivity activity;

    public ItemLongClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (id <= 0 || !(view instanceof ConversationListItem)) {
            return false;
        }
        if (!activity.editMode) {
            activity.enterEditMode();
        }
        ConversationListItem item = (ConversationListItem) view;
        if (!item.isChecked()) {
            item.setChecked(true);
            activity.selectedIds.add(Long.valueOf(id));
        }
        activity.updateSelectionState();
        return true;
    }
}
