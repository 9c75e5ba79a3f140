package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The clear-months dialog's cancel: the typed number is dropped. */
public class NegativeDialogListener implements DialogInterface.OnClickListener {
	private final EditText monthField;

	public NegativeDialogListener(FlowStatisticsActivity activity, EditText monthField) {
		this.monthField = monthField;
	}

	public void onClick(DialogInterface dialog, int which) {
		monthField.setText("");
	}
}
