package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Menu item "批量删除": puts the conversation list into selection mode. */
public class MenuFirstClickListener implements View.OnClickListener {
    private final ConversationListActivity activity;

    public MenuFirstClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        activity.enterEditMode();
        activity.updateSelectionState();
    }
}
