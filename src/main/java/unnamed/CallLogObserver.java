package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvatro.safe.service.SafeManagerService;

/** Call log changes: the missed-call flag and its alert are brought up to date. */
public class CallLogObserver extends ContentObserver {
	private final SafeManagerService service;

	public CallLogObserver(SafeManagerService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		SafeManagerService.doLoadMissedCallFlag(service);
		SafeManagerService.doUpdateRingPlayer(service);
	}
}
