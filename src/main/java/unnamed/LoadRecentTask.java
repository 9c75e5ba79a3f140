package unnamed;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Reloads the recent numbers and then shows them as suggestions on the screen's thread. */
public class LoadRecentTask implements Runnable {
    private final CreateMessageActivity activity;

    public LoadRecentTask(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadRecent();
        CreateMessageActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                activity.refreshSuggestions();
            }
        });
    }
}
