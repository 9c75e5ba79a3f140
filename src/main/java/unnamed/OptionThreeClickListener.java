package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Row of option Three (锁屏弹窗) in the SMS settings: switches it over. */
public class OptionThreeClickListener implements View.OnClickListener {
    private final SmsSetActivity activity;

    public OptionThreeClickListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.applyOptionThree(!activity.optionThreeCheckBox.isChecked());
    }
}
