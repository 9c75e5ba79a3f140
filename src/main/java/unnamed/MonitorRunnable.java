package unnamed;

import com.belvatro.safe.service.SafeManagerService;

/** Runs once on the service's monitor thread and asks the service to start monitoring. */
public class MonitorRunnable implements Runnable {
	private final SafeManagerService service;

	public MonitorRunnable(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		SafeManagerService.sRunning = true;
		service.handler.sendEmptyMessage(ServiceHandler.MSG_START_MONITOR);
	}
}
