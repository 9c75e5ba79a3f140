package unnamed;

import android.app.Activity;

/** The statistics white list screen's back button: closes it (see FlowBackClickListener). */
public class AddNetBelieveTitleListener extends FlowBackClickListener {
	public AddNetBelieveTitleListener(Activity activity) {
		super(activity);
	}
}
