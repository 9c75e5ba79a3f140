package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.DetailedRulesActivity;

/** Closes the rule 1 dialog without a change. */
public class Rule1600CancelListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1600CancelListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
