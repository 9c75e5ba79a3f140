package unnamed;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** One SMS of a conversation on its way into the blocked records (tag 1 received, 2 sent). */
public class SmsItem {
    public long id;
    public boolean checked;
    public String body;
    public Long date;
    public int tag;

    public SmsItem(ComposeMessageActivity activity) {
    }
}
