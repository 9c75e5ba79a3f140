package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.ContactList;

/** Confirms the mode choice: the picked contacts are collected and saved. */
public class OkListener implements DialogInterface.OnClickListener {
	private final ContactList activity;

	public OkListener(ContactList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ContactList.triggerLoad(activity);
	}
}
