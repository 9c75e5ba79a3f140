package unnamed;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Stores (or drops, when blank) the conversation's draft off the UI thread. */
public class SaveDraftThread extends Thread {
    private final ComposeMessageActivity activity;
    private final String draft;

    public SaveDraftThread(ComposeMessageActivity activity, String draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void run() {
        activity.saveOrDeleteDraft(draft);
    }
}
