package unnamed;

import android.app.Activity;
import android.view.View;

/** A data-usage screen's back button: closes the screen. */
public class FlowBackClickListener implements View.OnClickListener {
	private final Activity activity;

	public FlowBackClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
