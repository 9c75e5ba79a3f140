package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.ReportSmsActivity;

/** Reports the SMS checked in the first tab and leaves edit mode. */
public class EditButtonClickListener implements View.OnClickListener {
	private final ReportSmsActivity activity;

	public EditButtonClickListener(ReportSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ReportSmsActivity.getFirstFragment(activity).reportSelected();
		ReportSmsActivity.resetTabs(activity);
	}
}
