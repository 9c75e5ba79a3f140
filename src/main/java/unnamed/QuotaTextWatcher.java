package unnamed;

import android.widget.EditText;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The monthly quota field keeps to digits (see DigitsTextWatcher). */
public class QuotaTextWatcher extends DigitsTextWatcher {
	public QuotaTextWatcher(FlowSettingActivity activity, EditText field) {
		super(activity, field);
	}
}
