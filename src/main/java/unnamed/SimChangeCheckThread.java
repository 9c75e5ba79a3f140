package unnamed;

import com.belvatro.safe.flowwatch.FlowSimChangeService;

/**
 * A SIM became ready: compares each card with the one recorded for its slot; on a change the old
 * card's settings and history are backed up and the new card's restored (FlowSimChangeLogic).
 */
public class SimChangeCheckThread extends Thread {
	private final FlowSimChangeService service;

	public SimChangeCheckThread(FlowSimChangeService service, Object unused) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			FlowSimChangeService.accessLogic(service).onDeviceBoot();
		} finally {
			FlowSimChangeService.accessHandler(service).sendEmptyMessage(1);
		}
	}
}
