package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** The "启用安全短信" row turns the SMS app on, or (after asking) hands SMS to another app. */
public class EnableRowClickListener implements View.OnClickListener {
    private final SmsSetActivity activity;

    public EnableRowClickListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.applySmsEnabled(!activity.enableCheckBox.isChecked());
    }
}
