package unnamed;

import android.app.Activity;

/** The plan screen's back button: closes it (see FlowBackClickListener). */
public class ComboTitleBackListener extends FlowBackClickListener {
	public ComboTitleBackListener(Activity activity) {
		super(activity);
	}
}
