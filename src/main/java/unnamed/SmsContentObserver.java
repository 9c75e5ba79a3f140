package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvatro.safe.service.SafeManagerService;

/** SMS store changes: the unread flag and the unread-SMS alert are brought up to date. */
public class SmsContentObserver extends ContentObserver {
	private final SafeManagerService service;

	public SmsContentObserver(SafeManagerService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		SafeManagerService.doLoadUnreadSmsFlag(service);
		SafeManagerService.doUpdateRingPlayer(service);
	}
}
