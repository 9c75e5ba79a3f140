package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.ConversationListActivity;
import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Menu item "短信设置": opens the SMS settings. */
public class MenuSecondClickListener implements View.OnClickListener {
    private final ConversationListActivity activity;

    public MenuSecondClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        activity.startActivity(new Intent(activity, SmsSetActivity.class));
    }
}
