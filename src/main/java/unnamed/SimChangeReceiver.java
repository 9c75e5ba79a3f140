package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** "action_dual_sim_change": the statistics screen follows the card now in use. */
public class SimChangeReceiver extends BroadcastReceiver {
	private final FlowStatisticsActivity activity;

	public SimChangeReceiver(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.syncSimSelection();
	}
}
