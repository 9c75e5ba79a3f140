package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.FilterSetActivity;

/** Choice of the blocking scenario: stored; the custom-rule row shows only for the custom scenario (1). */
public class Mode1000SelectListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1000SelectListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setBlockMode(activity, which);
		activity.bindItemStrings(activity.modeItem, null,
				activity.getText(R.string.set_pre) + " " + FilterSetActivity.getBlockModeName(activity));
		activity.setItemVisible(activity.customRuleItem, which == 1);
		FilterSetActivity.refreshItemStyles(activity);
		dialog.dismiss();
	}
}
