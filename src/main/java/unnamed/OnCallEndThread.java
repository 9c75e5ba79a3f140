package unnamed;

import android.content.Intent;

import com.belvatro.safe.harassfilter.NumberLabelActivity;
import com.belvatro.safe.service.SafeManagerService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs after each call. An answered call from a stranger without a label opens the number label
 * screen when "mark stranger calls" is on; with the smart whitelist on, strangers the user called
 * go to the whitelist. The call's records are then dropped.
 */
public class OnCallEndThread extends Thread {
	private final SafeManagerService service;

	public OnCallEndThread(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		ArrayList records = SafeManagerService.getCallRecords(service);
		ArrayList done;
		synchronized (records) {
			done = new ArrayList(records);
			records.clear();
		}
		for (Object o : done) {
			CallRecord record = (CallRecord) o;
			if (record.blocked || record.privateHandled || record.number == null || record.number.equals("-1")
					|| CodeActions.isContact(service, record.number)) {
				continue;
			}
			if (record.direction == 1) {
				if (AppPrefs.getStrangerMode(service) == 1) {
					CodeActions.addToWhitelist(service, record.number, "", 0, 0);
				}
			} else if (AppPrefs.isMarkStrangerCallEnabled(service)
					&& !SafeManagerService.doHasLabel(service, record.number)) {
				Intent intent = new Intent(service, NumberLabelActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("number", record.number);
				intent.putExtra("type", AppPrefs.getUnknownToBlackMode(service) == 1 ? 0 : 1);
				HashMap info = record.info;
				if (info != null && info.get("label") != null && ((String) info.get("label")).length() > 0) {
					intent.putExtra("label", (String) info.get("label"));
					intent.putExtra("count", (String) info.get("count"));
				}
				service.startActivity(intent);
			}
		}
	}
}
