package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/**
 * The calibration dialog's save: the query code and the operator's number are kept for the page's
 * card; a number that is no phone number is refused.
 */
public class AreaConfirmListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;

	public AreaConfirmListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		String code = activity.quotaEdit.getText().trim();
		String number = activity.thresholdEdit.getText().trim();
		if (code.length() == 0 || !ContactNameResolver.getInstance(activity).isValidPhoneNumber(number)) {
			ToastUtil.show(activity, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u67e5\u8be2\u6307\u4ee4\u548c\u53f7\u7801");
			return;
		}
		if (FlowSettingActivity.getSimSlot(activity) == 0) {
			AppPrefs.setQueryCode(activity, code);
			AppPrefs.setQueryNumber(activity, number);
		} else {
			AppPrefs.setQueryCodeSim2(activity, code);
			AppPrefs.setQueryNumberSim2(activity, number);
		}
		dialog.dismiss();
	}
}
