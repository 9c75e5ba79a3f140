package unnamed;

import com.belvatro.safe.main.MainPageActivity;

/**
 * Fetches the main page's config from the server when the page opens, with the upgrade check.
 */
public class StartupRunnable implements Runnable {

    private final MainPageActivity activity;

    public StartupRunnable(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainPageActivity.refreshConfig(activity, true);
    }
}
