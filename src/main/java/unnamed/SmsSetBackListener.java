package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** The SMS settings title's back button. */
public class SmsSetBackListener implements View.OnClickListener {
    private final SmsSetActivity activity;

    public SmsSetBackListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
