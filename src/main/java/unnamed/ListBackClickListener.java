package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.BlackWhiteListActivity;

/** The edit bar's confirm button: leaves edit mode and shows the list again. */
public class ListBackClickListener implements View.OnClickListener {
	private final BlackWhiteListActivity activity;

	public ListBackClickListener(BlackWhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BlackWhiteListActivity.exitEditMode(activity);
	}
}
