package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Keeps the new private contacts' public traces and closes. */
public class AddedCancelListener implements DialogInterface.OnClickListener {
	private final RecentCalls activity;

	public AddedCancelListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
