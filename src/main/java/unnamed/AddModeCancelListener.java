package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Closes the mode choice. */
public class AddModeCancelListener implements DialogInterface.OnClickListener {
	private final RecentCalls activity;

	public AddModeCancelListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
