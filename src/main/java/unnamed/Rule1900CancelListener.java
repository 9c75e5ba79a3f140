package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.DetailedRulesActivity;

/** Closes the rule 4 dialog without a change. */
public class Rule1900CancelListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1900CancelListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
