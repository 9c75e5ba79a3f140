package unnamed;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Sends the given text to the chosen recipients, handing the work to the screen's thread. */
public class SendThread implements Runnable {
    private final CreateMessageActivity activity;
    private final String text;

    public SendThread(CreateMessageActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void run() {
        CreateMessageActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                CreateMessageActivity.getMessageInput(activity).setText(text);
                activity.send(-1);
            }
        });
    }
}
