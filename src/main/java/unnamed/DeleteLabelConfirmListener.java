package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.LabelsView;

/** Deletes the user label named in the dialog, and its numbers' marks. */
public class DeleteLabelConfirmListener implements DialogInterface.OnClickListener {
	private final LabelsView activity;

	public DeleteLabelConfirmListener(LabelsView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LabelsView.removeLabelFor(activity, LabelsView.getLabelName(activity));
		LabelsView.requeryLabels(activity);
		dialog.dismiss();
	}
}
