package unnamed;

import android.content.Context;

import com.belvatro.safe.plantask.NewYearSMSActivity;

import java.util.ArrayList;

/**
 * Off the main thread: reads the greeting texts (assets/newyear_sms.txt, one a line) for the
 * greeting list.
 */
public class LoadMessagesTask implements Runnable {
    private NewYearSMSActivity activity;
    private Context context;

    public LoadMessagesTask(NewYearSMSActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void run() {
        ArrayList lines = new ArrayList();
        try {
            NewYearSMSActivity.readLines(context.getAssets().open("newyear_sms.txt"), lines);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList messages = activity.messages;
        if (messages != null) {
            for (Object line : lines) {
                if (((String) line).length() > 0) {
                    messages.add(line);
                }
            }
            NewYearSMSActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }
}
