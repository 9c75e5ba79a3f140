package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.LabelsView;

/** The "+" of LabelsView: asks for a new label name. */
public class AddLabelListener implements View.OnClickListener {
	private final LabelsView activity;

	public AddLabelListener(LabelsView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(10);
		activity.showDialog(10);
	}
}
