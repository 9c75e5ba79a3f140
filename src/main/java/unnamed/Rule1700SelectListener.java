package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 2: stores the chosen handling and shows it in the row. */
public class Rule1700SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1700SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule2Setting(activity, which);
		activity.bindItemText(activity.ruleItem2, R.string.rule_2,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
