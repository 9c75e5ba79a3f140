package unnamed;

import com.belvatro.safe.flowwatch.FlowSimChangeService;

/** "job_check_sim_id": records the id of each card that has none recorded yet, then ends the service. */
public class SimIdCheckThread extends Thread {
	private final FlowSimChangeService service;

	public SimIdCheckThread(FlowSimChangeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			FlowSimChangeService.accessLogic(service).checkSimIdentity();
		} finally {
			FlowSimChangeService.accessHandler(service).sendEmptyMessage(1);
		}
	}
}
