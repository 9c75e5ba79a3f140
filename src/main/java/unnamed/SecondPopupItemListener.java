package unnamed;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The card menu's second item: the page shows the second card. */
public class SecondPopupItemListener extends FirstPopupItemListener {
	public SecondPopupItemListener(FlowStatisticsActivity activity) {
		super(activity);
	}

	@Override
	protected int card() {
		return 100;
	}
}
