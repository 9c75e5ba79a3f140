package unnamed;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

/** Loads the autostart page's apps. */
public class AppScanThread extends Thread {
    private final AutoStartActivity activity;

    public AppScanThread(AutoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AutoStartActivity.triggerReload(activity);
    }
}
