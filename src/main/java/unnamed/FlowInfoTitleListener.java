package unnamed;

import android.app.Activity;

/** The card detail screen's back button: closes it (see FlowBackClickListener). */
public class FlowInfoTitleListener extends FlowBackClickListener {
	public FlowInfoTitleListener(Activity activity) {
		super(activity);
	}
}
