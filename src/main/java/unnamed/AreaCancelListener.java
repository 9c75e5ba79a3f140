package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The calibration dialog's cancel: closes it. */
public class AreaCancelListener implements DialogInterface.OnClickListener {
	public AreaCancelListener(FlowSettingActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
