package unnamed;

import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.service.DelUnHarassFilterService;

import java.util.ArrayList;

/**
 * When the inbox scan found messages the rules block, asks the user to delete them
 * (DelUnHarassFilterActivity with their ids); the service then stops.
 */
public class FilterHandler extends Handler {
	static final int MSG_DONE = 1;
	private final DelUnHarassFilterService service;

	public FilterHandler(DelUnHarassFilterService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_DONE) {
			return;
		}
		ArrayList found = DelUnHarassFilterService.getFilteredList(service);
		long[] ids;
		synchronized (found) {
			ids = new long[found.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = (Long) found.get(i);
			}
			found.clear();
		}
		service.harassList.clear();
		if (ids.length > 0) {
			Intent intent = new Intent();
			// The SMS app's screen, named so that this service builds without it.
			intent.setClass(DelUnHarassFilterService.getContext(service), DelUnHarassFilterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msg_ids", ids);
			service.startActivity(intent);
		}
		service.stopSelf();
	}
}
