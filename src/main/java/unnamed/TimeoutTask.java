package unnamed;

import java.util.TimerTask;

import com.belvatro.safe.service.PickOptService;

/**
 * The anti-theft service's timer: for a location request (style 2) the one-off timeout; for the
 * lock (styles 1 and 10) the half-second tick that keeps the lock in front.
 */
public class TimeoutTask extends TimerTask {
    private final PickOptService service;

    public TimeoutTask(PickOptService service, Object unused) {
        this.service = service;
    }

    @Override
    public void run() {
        PickOptService.getHandler(service).sendEmptyMessage(service.style == 2 ? PickHandler.LOCATE_TIMEOUT : PickHandler.KEEP_LOCKED);
    }
}
