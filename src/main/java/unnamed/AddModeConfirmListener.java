package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Adds the checked numbers to the list. */
public class AddModeConfirmListener implements DialogInterface.OnClickListener {
	private final RecentCalls activity;

	public AddModeConfirmListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RecentCalls.addSelectedNumbers(activity);
	}
}
