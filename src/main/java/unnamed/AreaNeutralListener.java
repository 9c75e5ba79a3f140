package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/**
 * The calibration dialog's "query now": the code in the dialog is sent to the number in it from
 * the page's card (DataPolicy), whose answer calibrates the month.
 */
public class AreaNeutralListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;

	public AreaNeutralListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		DataPolicy policy = FlowSettingActivity.setMonitor(activity, new DataPolicy(activity));
		policy.setSecondSim(FlowSettingActivity.getSimSlot(activity) != 0);
		boolean sent = policy.sendQuery(activity.thresholdEdit.getText().trim(), activity.quotaEdit.getText().trim());
		ToastUtil.show(activity, sent ? "\u5df2\u53d1\u9001\u6d41\u91cf\u67e5\u8be2\u77ed\u4fe1\uff0c\u6536\u5230\u56de\u590d\u540e\u81ea\u52a8\u6821\u6b63"
				: "\u67e5\u8be2\u77ed\u4fe1\u53d1\u9001\u5931\u8d25");
		dialog.dismiss();
	}
}
