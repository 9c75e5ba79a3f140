package unnamed;

import com.belvatro.safe.swupdate.AGJDownloadService;

/**
 * Started when a download thread leaves the service: asks the service to sync again, which starts
 * the next waiting download.
 */
public class DownloadStarter extends Thread {
    private final AGJDownloadService service;

    public DownloadStarter(AGJDownloadService service, DownloadInfo finished) {
        this.service = service;
    }

    @Override
    public void run() {
        AGJDownloadService.getHandler(service).sendEmptyMessage(0);
    }
}
