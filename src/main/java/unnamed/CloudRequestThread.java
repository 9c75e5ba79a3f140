package unnamed;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * Loads the killer tool list: the downloaded tool packages are read first, then the list is asked
 * from the cloud (request type 2).
 */
public class CloudRequestThread extends Thread {
    private final TrojanKillerToolActivity activity;

    public CloudRequestThread(TrojanKillerToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInstalledPackages();
        if (!activity.destroyed) {
            activity.cloudRequester.request(2, "killtools");
        }
    }
}
