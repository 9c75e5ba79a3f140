package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The clear-data dialog's clear: the statistics and the day-by-day details are deleted. */
public class ClearDataConfirmListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;

	public ClearDataConfirmListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		FlowSettingActivity.callClearTrafficData(activity);
		dialog.dismiss();
	}
}
