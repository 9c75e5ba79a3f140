package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The billing day list: entry i is day i + 1, kept for the card the page shows; the row shows it. */
public class BillingDaySelectListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;

	public BillingDaySelectListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		int day = which + 1;
		if (FlowSettingActivity.getSimSlot(activity) == 100) {
			AppPrefs.setBillingDaySim2(activity, day);
		} else {
			AppPrefs.setBillingDay(activity, day);
		}
		FlowSettingActivity.getBillingDayText(activity).setText(activity.getString(R.string.flow_billing_day_prefix) + day
				+ activity.getString(R.string.flow_billing_day_suffix));
		activity.sendBroadcast(new Intent("com.belvatro.monthlimit").setPackage(activity.getPackageName()));
		dialog.dismiss();
	}
}
