package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Suggestion slot 6 of the recent numbers: adds that number as a recipient. */
public class SixthSuggestionClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public SixthSuggestionClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!CreateMessageActivity.getRecentItems(activity).isEmpty()) {
            activity.addSuggestionAt(5);
        }
    }
}
