package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Follows the message text: on the conversation screen it is kept as the draft. */
public class MessageTextWatcher implements TextWatcher {
    private ComposeMessageActivity composeActivity;

    public MessageTextWatcher(ComposeMessageActivity activity) {
        this.composeActivity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (composeActivity != null) {
            ComposeMessageActivity.setDraftText(composeActivity, s.toString());
        }
    }
}
