package unnamed;

import com.belvatro.safe.service.SafeManagerService;

import org.json.JSONObject;

/** Fetches and stores a caller's area from the cloud. */
public class CallLocationThread extends Thread {
	private final SafeManagerService service;
	private final String number;

	public CallLocationThread(SafeManagerService service, String number) {
		this.service = service;
		this.number = number;
	}

	@Override
	public void run() {
		JSONObject result = CallAreaThread.query(number);
		if (result != null) {
			CallAreaThread.storeArea(service, number, result.optString("area"));
		}
	}
}
