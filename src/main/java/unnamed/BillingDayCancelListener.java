package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The billing day list's cancel: closes it. */
public class BillingDayCancelListener implements DialogInterface.OnClickListener {
	public BillingDayCancelListener(FlowSettingActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
