package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The calibration dialog cancelled by back: an area page still awaited no longer reopens it. */
public class AreaDialogCancelListener implements DialogInterface.OnCancelListener {
	private final FlowSettingActivity activity;

	public AreaDialogCancelListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.pendingRedraw = 0;
	}
}
