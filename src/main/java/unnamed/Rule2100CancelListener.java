package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.DetailedRulesActivity;

/** Closes the rule 6 dialog without a change. */
public class Rule2100CancelListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule2100CancelListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
