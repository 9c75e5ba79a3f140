package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** "写短信" on the conversation list: opens a new message. */
public class ComposeClickListener implements View.OnClickListener {
    private final ConversationListActivity activity;

    public ComposeClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity,
                "com.belvatro.safe.sms.ui.CreateMessageActivity"));
    }
}
