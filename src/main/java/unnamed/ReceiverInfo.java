package unnamed;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Another app that can receive SMS: its label and package. */
public class ReceiverInfo {
    public String label;
    public String packageName;

    public ReceiverInfo(SmsSetActivity activity) {
    }
}
