package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.harassfilter.FilterRules;

/** Saves the busy reply text. */
public class BusySmsOkListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;
	private final EditText input;

	public BusySmsOkListener(FilterRules activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString().trim();
		if (text.length() > 0) {
			FilterRules.saveBusySmsText(activity, text);
			activity.busySmsPref.setSummary(text);
		}
		dialog.dismiss();
	}
}
