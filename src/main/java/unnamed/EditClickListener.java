package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** The title's menu button on the conversation list: drops its menu down under the button. */
public class EditClickListener implements View.OnClickListener {
    private final ConversationListActivity activity;

    public EditClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showPopupMenu(v);
    }
}
