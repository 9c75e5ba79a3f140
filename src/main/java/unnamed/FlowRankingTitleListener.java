package unnamed;

import android.app.Activity;

/** The ranking screen's back button: closes it (see FlowBackClickListener). */
public class FlowRankingTitleListener extends FlowBackClickListener {
	public FlowRankingTitleListener(Activity activity) {
		super(activity);
	}
}
