package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.flowwatch.FlowSimChangeService;

/** The SIM check service's handler: message 1 (a check has ended) stops the service. */
public class SimChangeHandler extends Handler {
	private final FlowSimChangeService service;

	public SimChangeHandler(FlowSimChangeService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			service.stopSelf();
		}
	}
}
