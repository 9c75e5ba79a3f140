package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 3: stores the chosen handling and shows it in the row. */
public class Rule1800SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule1800SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule3Setting(activity, which);
		activity.bindItemText(activity.ruleItem3, R.string.rule_3,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
