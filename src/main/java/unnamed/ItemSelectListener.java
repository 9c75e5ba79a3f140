package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.ContactList;

/** What the picked contacts' entries cover (calls and SMS, calls, SMS). */
public class ItemSelectListener implements DialogInterface.OnClickListener {
	public ItemSelectListener(ContactList activity) {
		BlacklistManager.pickerMode = 0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlacklistManager.pickerMode = which;
	}
}
