package unnamed;

import com.belvatro.safe.service.SafeManagerService;

/** Starts the push connection the first time the service runs in this process. */
public class StartupTask implements Runnable {
	private final SafeManagerService service;

	public StartupTask(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		PushUtil.sState = 1;
		PushSettings.startPushService(service);
	}
}
