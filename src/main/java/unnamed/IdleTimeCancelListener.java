package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The idle hours picker's cancel: closes it. */
public class IdleTimeCancelListener implements DialogInterface.OnClickListener {
	public IdleTimeCancelListener(FlowSettingActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
