package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Suggestion slot 3 of the recent numbers: adds that number as a recipient. */
public class ThirdSuggestionClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public ThirdSuggestionClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!CreateMessageActivity.getRecentItems(activity).isEmpty()) {
            activity.addSuggestionAt(2);
        }
    }
}
