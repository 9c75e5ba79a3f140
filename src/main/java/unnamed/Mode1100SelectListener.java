package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.FilterSetActivity;

/** Choice of how blocked calls are handled. Leaving a forwarding mode (3 to 5) cancels the forwarding; choosing one sets it up. The reply-text row shows only for mode 2. */
public class Mode1100SelectListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1100SelectListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which < 3) {
			FilterSetActivity.cancelCallForwardAt(activity, which);
			activity.bindItemStrings(activity.callModeItem, null,
					activity.getText(R.string.set_pre) + " " + FilterSetActivity.getCallModeName(activity));
		} else {
			FilterSetActivity.switchCallModeAt(activity, which);
		}
		activity.setItemVisible(activity.smsItem, AppPrefs.getCallMode(activity) == 2);
		FilterSetActivity.refreshItemStyles(activity);
		dialog.dismiss();
	}
}
