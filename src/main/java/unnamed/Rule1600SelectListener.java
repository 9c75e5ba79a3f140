package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 1: stores the chosen handling and shows it in the row. */
public class Rule1600SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1600SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule1Setting(activity, which);
		activity.bindItemText(activity.ruleItem1, R.string.rule_1,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
