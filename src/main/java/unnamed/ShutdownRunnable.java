package unnamed;

import com.belvatro.safe.swupdate.AGJDownloadService;

/** Runs after the service is destroyed: the sync then stops every download thread still running. */
public class ShutdownRunnable implements Runnable {
    private final AGJDownloadService service;

    public ShutdownRunnable(AGJDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.syncDownloads();
    }
}
