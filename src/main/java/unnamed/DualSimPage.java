package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.safe.advancedtools.NetDataComboActivity;

/**
 * The statistics screen's page of the second card: its use in dual-card mode; otherwise a hint
 * whose tap turns dual-card mode on and asks for the second card's plan.
 */
public class DualSimPage extends TodayPage {
	public DualSimPage() {
		sortOrder = 100;
	}

	@Override
	protected int sim() {
		return 100;
	}

	@Override
	protected boolean hasCard() {
		return getActivity() != null && AppPrefs.isDualSim(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		TextView hint = (TextView) root.findViewById(com.belvatro.safe.R.id.flow_page_hint);
		hint.setText("\u6dfb\u52a0\u7b2c\u4e8c\u5f20\u5361\u7684\u6d41\u91cf\u76d1\u63a7");
		hint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppPrefs.setDualSim(v.getContext(), true);
				v.getContext().sendBroadcast(new Intent("action_dual_sim_change").setPackage(v.getContext().getPackageName()));
				startActivity(new Intent(v.getContext(), NetDataComboActivity.class).putExtra("param_sim_id", 100).putExtra("param_first_time", true));
			}
		});
		return root;
	}

	/** The second card's page keeps its card whatever the first page's order. */
	@Override
	public void setSortOrder(int order) {
	}
}
