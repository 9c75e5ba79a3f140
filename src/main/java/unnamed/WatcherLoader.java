package unnamed;

import com.belvatro.safe.service.APKScanfService;

/**
 * Sets up the download folder watchers off the main thread.
 */
public class WatcherLoader implements Runnable {
    private final APKScanfService service;

    public WatcherLoader(APKScanfService service) {
        this.service = service;
    }

    @Override
    public void run() {
        APKScanfService.reloadWatchers(service);
    }
}
