package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.HarassFilterActivity;

/** Edit mode of the SMS records: checks all rows, or none when all are checked. */
public class EditLeftButtonListener implements View.OnClickListener {
	private final HarassFilterActivity activity;

	public EditLeftButtonListener(HarassFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (HarassFilterActivity.getCurrentTab(activity) == 0) {
			HarassFilterActivity.getSmsFragment(activity).toggleAll();
		}
	}
}
