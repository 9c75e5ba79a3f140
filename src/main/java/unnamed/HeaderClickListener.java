package unnamed;

import com.belvatro.safe.harassfilter.HarassFilterActivity;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** The blocked-SMS header of the conversation list: opens the blocked SMS records. */
public class HeaderClickListener implements View.OnClickListener {
    private final ConversationListActivity activity;

    public HeaderClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HarassFilterActivity.class);
        intent.putExtra("isSms", true);
        intent.putExtra("sms", true);
        activity.startActivity(intent);
    }
}
