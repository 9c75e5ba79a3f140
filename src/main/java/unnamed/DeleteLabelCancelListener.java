package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.LabelsView;

public class DeleteLabelCancelListener implements DialogInterface.OnClickListener {
	private final LabelsView activity;

	public DeleteLabelCancelListener(LabelsView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
