package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.DetailedRulesActivity;

/** Closes the rule 7 dialog without a change. */
public class Rule2200CancelListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule2200CancelListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
