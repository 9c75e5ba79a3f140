package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/**
 * The clear-months dialog's OK: keeps the newest months, as many as typed; a number below 1 is
 * refused.
 */
public class PositiveDialogListener implements DialogInterface.OnClickListener {
	protected final FlowStatisticsActivity activity;
	protected final EditText monthField;

	public PositiveDialogListener(FlowStatisticsActivity activity, EditText monthField) {
		this.activity = activity;
		this.monthField = monthField;
	}

	public void onClick(DialogInterface dialog, int which) {
		int keep;
		try {
			keep = Integer.parseInt(monthField.getText().toString().trim());
		} catch (NumberFormatException e) {
			keep = 0;
		}
		if (keep < 1) {
			ToastUtil.showToast(activity, "\u8bf7\u8f93\u5165\u8981\u4fdd\u7559\u7684\u6708\u6570");
			return;
		}
		keepMonths(keep);
	}

	/** Keeps the newest count months (none for 0) and shows the months again. */
	protected void keepMonths(int count) {
		new FlowDataStore(activity).keepMonths(count);
		activity.sendBroadcast(new android.content.Intent("com.belvatro.monthlimit").setPackage(activity.getPackageName()));
		FlowStatisticsActivity.getHandler(activity).sendEmptyMessage(2);
	}
}
