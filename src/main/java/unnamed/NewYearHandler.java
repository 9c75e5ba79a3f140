package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.NewYearSMSActivity;

/** Shows the greeting texts once LoadMessagesTask has read them. */
public class NewYearHandler extends Handler {
    private final NewYearSMSActivity activity;

    public NewYearHandler(NewYearSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.messages != null) {
            activity.setListAdapter(new ArrayAdapter<String>(activity, R.layout.newyear_sms_item, activity.messages));
        }
    }
}
