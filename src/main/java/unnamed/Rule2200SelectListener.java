package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.DetailedRulesActivity;

/** Custom rule 7: stores the chosen handling and shows it in the row. */
public class Rule2200SelectListener implements DialogInterface.OnClickListener {
	private final DetailedRulesActivity activity;

	public Rule2200SelectListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRule7Setting(activity, which);
		activity.bindItemText(activity.ruleItem7, R.string.rule_7,
				activity.titlePrefix + activity.getResources().getStringArray(R.array.optDescList)[which]);
		dialog.dismiss();
	}
}
