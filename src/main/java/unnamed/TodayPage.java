package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NetDataComboActivity;
import com.belvatro.safe.service.NetCounterService;

/**
 * The statistics screen's page of one card (sort order 0 the first card, 100 the second): its
 * mobile data today and in the plan month against the plan, and the Wi-Fi use. Opening the page
 * starts the counter; it shows the new counts when the counter or the settings announce them
 * (com.belvatro.net_refresh, com.belvatro.monthlimit, com.belvatro.safe.flow.refresh).
 */
public class TodayPage extends TabItem {
	protected int sortOrder;
	private boolean autoRefresh;
	private View root;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show();
		}
	};

	public void setSortOrder(int order) {
		sortOrder = order;
	}

	/** Shows the card of the order now. */
	public void applySortOrder(int order) {
		sortOrder = order;
		show();
	}

	/** The card whose use the page shows. */
	protected int sim() {
		return sortOrder == 100 ? 100 : 0;
	}

	/** Whether the page has a card to show (the second card's page only in dual-card mode). */
	protected boolean hasCard() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.flow_today_page, container, false);
		root.findViewById(R.id.flow_month_mobile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (new FlowDataStore(v.getContext()).quota(sim()) <= 0) {
					startActivity(new Intent(v.getContext(), NetDataComboActivity.class).putExtra("param_sim_id", sim()).putExtra("param_first_time", true));
				}
			}
		});
		show();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		setAutoRefresh(true);
		refresh();
	}

	@Override
	public void onDestroyView() {
		setAutoRefresh(false);
		super.onDestroyView();
	}

	/** Follows the counter's announcements while on. */
	public void setAutoRefresh(boolean on) {
		if (getActivity() == null || on == autoRefresh) return;
		autoRefresh = on;
		if (on) {
			IntentFilter filter = new IntentFilter("com.belvatro.net_refresh");
			filter.addAction("com.belvatro.monthlimit");
			filter.addAction("com.belvatro.safe.flow.refresh");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, filter);
			}
		} else {
			getActivity().unregisterReceiver(receiver);
		}
	}

	/** Has the counter count now (it announces what it added) and shows the use. */
	public void refresh() {
		if (getActivity() == null) return;
		NetCounterService.start(getActivity());
		show();
	}

	protected void show() {
		if (root == null || getActivity() == null) return;
		View numbers = root.findViewById(R.id.flow_numbers);
		TextView hint = (TextView) root.findViewById(R.id.flow_page_hint);
		if (!hasCard()) {
			numbers.setVisibility(View.GONE);
			hint.setVisibility(View.VISIBLE);
			return;
		}
		numbers.setVisibility(View.VISIBLE);
		hint.setVisibility(View.GONE);
		FlowDataStore store = new FlowDataStore(getActivity());
		int sim = sim();
		store.applyQueryReply(sim);
		long[] today = store.getToday(sim);
		long[] month = store.getCycle(sim);
		long used = month[0] + month[1];
		long quota = store.quota(sim);
		text(R.id.flow_today_sim, sim == 100 ? "\u5361\u4e8c" : "\u5361\u4e00");
		text(R.id.flow_today_mobile, "\u4eca\u65e5\u5df2\u7528 " + ToastUtil.formatFlow(today[0] + today[1]));
		ProgressBar bar = (ProgressBar) root.findViewById(R.id.flow_month_progress);
		if (quota > 0) {
			text(R.id.flow_month_mobile, "\u672c\u6708\u5df2\u7528 " + ToastUtil.formatFlow(used) + " / " + ToastUtil.formatFlow(quota));
			text(R.id.flow_month_left, used <= quota ? "\u5269\u4f59 " + ToastUtil.formatFlow(quota - used)
					: "\u5df2\u8d85\u51fa " + ToastUtil.formatFlow(used - quota));
			bar.setProgress((int) Math.min(100, used * 100 / quota));
		} else {
			text(R.id.flow_month_mobile, "\u672c\u6708\u5df2\u7528 " + ToastUtil.formatFlow(used));
			text(R.id.flow_month_left, "\u672a\u8bbe\u7f6e\u5957\u9910\uff0c\u70b9\u51fb\u8bbe\u7f6e");
			bar.setProgress(0);
		}
		long[] wifiToday = store.getToday(FlowDataStore.WIFI);
		long[] wifiMonth = store.getCycle(FlowDataStore.WIFI);
		text(R.id.flow_today_wifi, "Wi-Fi \u4eca\u65e5 " + ToastUtil.formatFlow(wifiToday[0] + wifiToday[1]));
		text(R.id.flow_month_wifi, "Wi-Fi \u672c\u6708 " + ToastUtil.formatFlow(wifiMonth[0] + wifiMonth[1]));
	}

	private void text(int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}
}
