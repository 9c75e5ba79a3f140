package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 6: stores the chosen handling and shows it in the row. */
public class Rule2100SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule2100SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule6Setting(activity, which);
		activity.bindItemText(activity.ruleItem6, R.string.rule_6,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
