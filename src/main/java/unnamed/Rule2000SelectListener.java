package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 5: stores the chosen handling and shows it in the row. */
public class Rule2000SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule2000SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule5Setting(activity, which);
		activity.bindItemText(activity.ruleItem5, R.string.rule_5,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
