package unnamed;

import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

/** One unread message as the lock screen popup shows it. */
public class SmsEntry {
    public String id;
    public String threadId;
    public String address;
    public String name;
    public String time;
    public String body;

    public SmsEntry(KeyguardSmsActivity activity) {
    }
}
