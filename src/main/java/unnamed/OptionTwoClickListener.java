package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Row of option Two (振动提醒) in the SMS settings: switches it over. */
public class OptionTwoClickListener implements View.OnClickListener {
    private final SmsSetActivity activity;

    public OptionTwoClickListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.applyOptionTwo(!activity.optionTwoCheckBox.isChecked());
    }
}
