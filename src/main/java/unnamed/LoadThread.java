package unnamed;

import com.belvatro.safe.vipcenter.ContactList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects the checked contacts of ContactList (checkedIds against the cached ContactInfo rows)
 * as entries to add, then reports to the screen's handler.
 */
public class LoadThread extends Thread {
	private final ContactList activity;

	public LoadThread(ContactList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap checked = ContactList.getCheckedIds(activity);
		HashMap contacts = ContactList.getContactMap(activity);
		ArrayList selected = ContactList.getSelectedContacts(activity);
		selected.clear();
		for (Object id : checked.keySet()) {
			ContactInfo info = (ContactInfo) contacts.get(id);
			if (info == null || info.number == null || info.number.length() == 0) {
				continue;
			}
			ContactEntry entry = new ContactEntry();
			entry.number = info.number;
			entry.added = true;
			selected.add(entry);
		}
		ContactList.setCheckedCount(activity, selected.size());
		activity.updateHandler.sendEmptyMessage(ContactUpdateHandler.MSG_LOADED);
	}
}
