package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.belvatro.safe.service.DelUnHarassFilterService;
import com.belvatro.safe.sms.ui.CreateMessageActivity;

import java.util.ArrayList;

/**
 * For DelUnHarassFilterService: finds the inbox messages the block rules now block (for example
 * from a number just blacklisted) and reports them to the service's handler. For
 * CreateMessageActivity: saves the draft text off the UI thread.
 */
public class FilterThread extends Thread {
	private DelUnHarassFilterService service;
	/** The SMS app's CreateMessageActivity. */
	private CreateMessageActivity createActivity;
	private String text;

	public FilterThread(DelUnHarassFilterService service) {
		this.service = service;
	}

	public FilterThread(CreateMessageActivity activity, String text) {
		this.createActivity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		if (createActivity != null) {
			createActivity.saveDraft(text);
			return;
		}
		ArrayList found = DelUnHarassFilterService.getFilteredList(service);
		Cursor cursor = null;
		try {
			cursor = service.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "body" }, null, null, "date DESC");
			while (cursor != null && cursor.moveToNext()) {
				String address = cursor.getString(1);
				if (CodeActions.getSmsBlockReason(service, address, cursor.getString(2)) > 0) {
					synchronized (found) {
						found.add(Long.valueOf(cursor.getLong(0)));
					}
					service.harassList.add(address);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DelUnHarassFilterService.getHandler(service).sendEmptyMessage(FilterHandler.MSG_DONE);
	}
}
