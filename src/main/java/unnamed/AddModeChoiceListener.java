package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.RecentCalls;

/** What the new entries cover: calls and SMS, calls or SMS. */
public class AddModeChoiceListener implements DialogInterface.OnClickListener {
	private final RecentCalls activity;

	public AddModeChoiceListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecentCalls.setFilterMode(activity, which);
	}
}
