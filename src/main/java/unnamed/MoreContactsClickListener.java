package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

import java.util.List;

/** "更多联系人": lists every contact that matches, not just the first ten. */
public class MoreContactsClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public MoreContactsClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        List suggestions = CreateMessageActivity.getSuggestionItems(activity);
        suggestions.clear();
        suggestions.addAll(CreateMessageActivity.getFilteredItems(activity));
        CreateMessageActivity.getAdapter(activity).notifyDataSetChanged();
        activity.contactList.setVisibility(View.VISIBLE);
        CreateMessageActivity.getMoreContactsLayout(activity).setVisibility(View.GONE);
    }
}
