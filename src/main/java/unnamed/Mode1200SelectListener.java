package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.FilterSetActivity;

/** Whether to offer adding a stranger to the blacklist after a call. */
public class Mode1200SelectListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1200SelectListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setUnknownToBlackMode(activity, which);
		activity.bindItemStrings(activity.strangerItem, null,
				activity.getResources().getStringArray(R.array.unknown_to_black_list)[which]);
		dialog.dismiss();
	}
}
