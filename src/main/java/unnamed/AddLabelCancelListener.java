package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.harassfilter.LabelsView;

public class AddLabelCancelListener implements DialogInterface.OnClickListener {
	private final LabelsView activity;
	private final EditText input;

	public AddLabelCancelListener(LabelsView activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		input.setText("");
		dialog.dismiss();
	}
}
