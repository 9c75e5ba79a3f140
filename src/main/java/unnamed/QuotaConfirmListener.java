package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowSettingActivity;

/**
 * The monthly quota dialog's OK: a quota of at least 1 MB is kept for the card the page shows
 * (the second card only for slot 100, as the dialog reads it) and the data-usage screens are told;
 * anything else is refused with a toast and the quota stays.
 */
public class QuotaConfirmListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;
	private final EditText field;

	public QuotaConfirmListener(FlowSettingActivity activity, EditText field) {
		this.activity = activity;
		this.field = field;
	}

	public void onClick(DialogInterface dialog, int which) {
		int quota;
		try {
			quota = Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			quota = 0;
		}
		if (quota <= 0) {
			ToastUtil.show(activity, R.string.net_flow_flow_problem);
			return;
		}
		if (FlowSettingActivity.getSimSlot(activity) == 100) {
			AppPrefs.setMonthlyQuotaSim2(activity, quota);
		} else {
			AppPrefs.setMonthlyQuota(activity, quota);
		}
		FlowSettingActivity.callRefreshPackageText(activity);
		activity.sendBroadcast(new Intent("com.belvatro.monthlimit").setPackage(activity.getPackageName()));
		dialog.dismiss();
	}
}
