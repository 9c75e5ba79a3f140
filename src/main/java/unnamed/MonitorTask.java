package unnamed;

import java.util.TimerTask;

import com.belvatro.safe.service.PickOptService;

/** While the phone is locked: the hourly SIM check (see PickHandler.CHECK_SIM). */
public class MonitorTask extends TimerTask {
    private final PickOptService service;

    public MonitorTask(PickOptService service, Object unused) {
        this.service = service;
    }

    @Override
    public void run() {
        PickOptService.getHandler(service).sendEmptyMessage(PickHandler.CHECK_SIM);
    }
}
