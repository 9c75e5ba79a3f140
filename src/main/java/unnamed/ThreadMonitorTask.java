package unnamed;

import com.belvatro.safe.service.SafeManagerService;

/** Polls the foreground app for app lock and protection once a second while posted. */
public class ThreadMonitorTask implements Runnable {
	private final SafeManagerService service;

	public ThreadMonitorTask(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			SafeManagerService.doCheckForegroundApp(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.handler.postDelayed(this, 1000L);
	}
}
