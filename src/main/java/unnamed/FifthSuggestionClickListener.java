package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Suggestion slot 5 of the recent numbers: adds that number as a recipient. */
public class FifthSuggestionClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public FifthSuggestionClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!CreateMessageActivity.getRecentItems(activity).isEmpty()) {
            activity.addSuggestionAt(4);
        }
    }
}
