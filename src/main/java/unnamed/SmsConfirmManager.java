package unnamed;

import android.content.Context;

/** The answers to "an app wants to send an SMS to this number" (pop-up type 0), kept per number. */
public class SmsConfirmManager {
    private final Context context;

    private SmsConfirmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmsConfirmManager getInstance(Context context) {
        return new SmsConfirmManager(context);
    }

    public void setAllowed(String number, boolean allowed) {
        AppPrefs.putString(context, "sms_confirm_" + number, allowed ? "allow" : "deny");
    }
}
