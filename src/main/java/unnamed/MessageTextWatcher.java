package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.sms.ui.ComposeMessageActivity;
import com.belvatro.safe.sms.ui.CreateMessageActivity;

/**
 * Follows the message text: on the conversation screen it is kept as the draft; on the new
 * message screen typing closes the contact matches over the editor.
 */
public class MessageTextWatcher implements TextWatcher {
    private ComposeMessageActivity composeActivity;
    private CreateMessageActivity createActivity;

    public MessageTextWatcher(ComposeMessageActivity activity) {
        this.composeActivity = activity;
    }

    public MessageTextWatcher(CreateMessageActivity activity) {
        this.createActivity = activity;
    }

    /** On a new group-SMS plan the text is kept as the plan screen's draft (PlanDetailView.pendingText). */
    private PlanDetailView planView;

    public MessageTextWatcher(PlanDetailView view) {
        this.planView = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (composeActivity != null) {
            ComposeMessageActivity.setDraftText(composeActivity, s.toString());
        } else if (createActivity != null && s.length() > 0) {
            createActivity.contactList.setVisibility(View.GONE);
            CreateMessageActivity.getMoreContactsLayout(createActivity).setVisibility(View.GONE);
        }
        if (planView != null) {
            PlanDetailView.setPendingText(s.toString());
        }
    }
}
