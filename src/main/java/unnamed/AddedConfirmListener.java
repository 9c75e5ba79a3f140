package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Clears the new private contacts' public traces. */
public class AddedConfirmListener implements DialogInterface.OnClickListener {
	private final RecentCalls activity;

	public AddedConfirmListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDialog(300);
		RecentCalls.resolveConflicts(activity);
	}
}
