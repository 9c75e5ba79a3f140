package unnamed;

import android.content.Context;
import android.os.Handler;

/** The safe-phone screen's number check (see PhoneVerifier). */
public class PhoneCheckTask extends PhoneVerifier {
    public PhoneCheckTask(Handler handler) {
        super(handler);
    }

    public void check(Context context, String phone) {
        verify(context, phone);
    }
}
