package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;
import com.belvatro.safe.flowwatch.FlowSettingActivity;

/**
 * The calibration dialog's area field: the area page (province, operator, plan) opens for the
 * page's card; the dialog opens again with the new area when the page comes back.
 */
public class AreaSelectListener implements FormActionListener {
	private final FlowSettingActivity activity;

	public AreaSelectListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onAction(View v) {
		if (activity.serviceDialog != null) {
			activity.serviceDialog.dismiss();
		}
		Intent intent = new Intent(activity, NetDataAreaActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("param_sim_id", FlowSettingActivity.getSimSlot(activity));
		activity.startActivity(intent);
		activity.pendingRedraw = 1;
	}
}
