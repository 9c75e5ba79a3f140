package unnamed;

import android.widget.EditText;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The clear-months dialog's "clear all": no month is kept. */
public class NeutralDialogListener extends PositiveDialogListener {
	public NeutralDialogListener(FlowStatisticsActivity activity, EditText monthField) {
		super(activity, monthField);
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		keepMonths(0);
	}
}
