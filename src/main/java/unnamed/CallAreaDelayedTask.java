package unnamed;

import com.belvatro.safe.service.SafeManagerService;

import java.util.HashMap;

/** Shows the caller area again a few seconds later, over the incoming call screen. */
public class CallAreaDelayedTask implements Runnable {
	private final SafeManagerService service;
	private final HashMap info;

	public CallAreaDelayedTask(SafeManagerService service, HashMap info) {
		this.service = service;
		this.info = info;
	}

	@Override
	public void run() {
		service.showCallArea2(info);
	}
}
