package unnamed;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The main screen's background work: the daily upgrade sync.
 */
public class BackgroundTask implements Runnable {

    private final MainActivity activity;

    public BackgroundTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncData();
    }
}
