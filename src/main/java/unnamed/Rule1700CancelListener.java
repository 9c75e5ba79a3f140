package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.DetailedRulesActivity;

/** Closes the rule 2 dialog without a change. */
public class Rule1700CancelListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1700CancelListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
