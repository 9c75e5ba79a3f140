package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.HarassFilterActivity;

/** Edit mode of the records: deletes the checked SMS or call records. */
public class EditRightButtonListener implements View.OnClickListener {
	private final HarassFilterActivity activity;

	public EditRightButtonListener(HarassFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int tab = HarassFilterActivity.getCurrentTab(activity);
		if (tab == 0) {
			HarassFilterActivity.getSmsFragment(activity).deleteSelected();
		} else if (tab == 1) {
			HarassFilterActivity.getCallFragment(activity).deleteSelected();
		}
	}
}
