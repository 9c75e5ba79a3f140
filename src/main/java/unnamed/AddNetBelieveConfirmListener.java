package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.AddNetBelieve;

/** The statistics white list's confirm button: the ticked apps leave the list. */
public class AddNetBelieveConfirmListener implements View.OnClickListener {
	private final AddNetBelieve activity;

	public AddNetBelieveConfirmListener(AddNetBelieve activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AddNetBelieve.doRemoveSelected(activity);
		AddNetBelieve.doRefreshViews(activity);
	}
}
