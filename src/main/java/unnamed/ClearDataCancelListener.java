package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The clear-data dialog's cancel: closes it, keeping the data. */
public class ClearDataCancelListener implements DialogInterface.OnClickListener {
	public ClearDataCancelListener(FlowSettingActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
