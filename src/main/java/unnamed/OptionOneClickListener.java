package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Row of option One (声音提醒) in the SMS settings: switches it over. */
public class OptionOneClickListener implements View.OnClickListener {
    private final SmsSetActivity activity;

    public OptionOneClickListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.applyOptionOne(!activity.optionOneCheckBox.isChecked());
    }
}
