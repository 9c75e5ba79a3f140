package unnamed;

import com.belvatro.safe.flowwatch.FlowInfoActivity;

import java.util.ArrayList;

/**
 * Reads a card's use of each day of the plan month (FlowDataStore): the total, what was sent and
 * received, and one row a day, newest first; then tells the screen.
 */
public class FlowInfoLoader implements Runnable {
	private final FlowInfoActivity activity;

	public FlowInfoLoader(FlowInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int sim = FlowInfoActivity.isSimTwo(activity) ? 100 : 0;
		ArrayList days = new FlowDataStore(activity).getCycleDays(sim);
		long up = 0;
		long down = 0;
		ArrayList rows = new ArrayList();
		for (Object o : days) {
			Object[] d = (Object[]) o;
			up += (Long) d[1];
			down += (Long) d[2];
			rows.add(new String[] { (String) d[0], ToastUtil.formatFlow((Long) d[1] + (Long) d[2]) });
		}
		final ArrayList items = FlowInfoActivity.getItems(activity);
		final ArrayList result = rows;
		final String primary = (sim == 100 ? "\u5361\u4e8c" : "\u5361\u4e00") + "\u672c\u6708\u5df2\u7528 " + ToastUtil.formatFlow(up + down);
		final String secondary = days.isEmpty() ? "\u672c\u6708\u8fd8\u6ca1\u6709\u6d41\u91cf\u8bb0\u5f55"
				: "\u4e0a\u4f20 " + ToastUtil.formatFlow(up) + "  \u4e0b\u8f7d " + ToastUtil.formatFlow(down);
		final float a = up;
		final float b = down;
		FlowInfoActivity.getHandler(activity).post(new Runnable() {
			public void run() {
				items.clear();
				items.addAll(result);
				FlowInfoActivity.setValues(activity, primary, secondary, a, b);
				FlowInfoActivity.getHandler(activity).sendEmptyMessage(1);
			}
		});
	}
}
