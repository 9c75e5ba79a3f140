package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.FilterSetActivity;

/** The smart whitelist: whether numbers the user calls join the whitelist. */
public class Mode1400SelectListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1400SelectListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setStrangerMode(activity, which);
		activity.bindItemStrings(activity.whitelistItem, null, FilterSetActivity.getStrangerModeName(activity));
		dialog.dismiss();
	}
}
