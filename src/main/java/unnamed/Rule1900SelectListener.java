package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 4: stores the chosen handling and shows it in the row. */
public class Rule1900SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1900SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule4Setting(activity, which);
		activity.bindItemText(activity.ruleItem4, R.string.rule_4,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
