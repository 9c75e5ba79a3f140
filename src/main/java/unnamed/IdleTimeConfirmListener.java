package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.view.wheelview.WheelView;

/** The idle hours picker's OK: start and end, in minutes since midnight, for the page's card. */
public class IdleTimeConfirmListener implements DialogInterface.OnClickListener {
	private final FlowSettingActivity activity;
	private final WheelView startHour, startMin, endHour, endMin;

	public IdleTimeConfirmListener(FlowSettingActivity activity, WheelView startHour, WheelView startMin,
			WheelView endHour, WheelView endMin) {
		this.activity = activity;
		this.startHour = startHour;
		this.startMin = startMin;
		this.endHour = endHour;
		this.endMin = endMin;
	}

	public void onClick(DialogInterface dialog, int which) {
		int start = startHour.getCurrentIndex() * 60 + startMin.getCurrentIndex();
		int end = endHour.getCurrentIndex() * 60 + endMin.getCurrentIndex();
		if (FlowSettingActivity.getSimSlot(activity) == 0) {
			AppPrefs.setIdleStartMinutes(activity, start);
			AppPrefs.setIdleEndMinutes(activity, end);
		} else {
			AppPrefs.setIdleStartMinutesSim2(activity, start);
			AppPrefs.setIdleEndMinutesSim2(activity, end);
		}
		FlowSettingActivity.callFormatTimeRange(activity);
		dialog.dismiss();
	}
}
