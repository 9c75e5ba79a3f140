package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** While the message text has the focus, the recipient suggestions and matches are put away. */
public class MessageFocusListener implements View.OnFocusChangeListener {
    private final CreateMessageActivity activity;

    public MessageFocusListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            CreateMessageActivity.getSuggestionTable(activity).setVisibility(View.GONE);
            activity.contactList.setVisibility(View.GONE);
            CreateMessageActivity.getMoreContactsLayout(activity).setVisibility(View.GONE);
        }
    }
}
