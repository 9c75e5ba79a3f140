package unnamed;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

/** Applies the autostart page's choices to the system, keeps them and reports the blocked apps. */
public class StateSaveThread extends Thread {
    private final AutoStartActivity activity;

    public StateSaveThread(AutoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AutoStartActivity.applyBatch(activity, AutoStartActivity.getLoadedApps(activity),
                AutoStartActivity.getWhiteList(activity));
    }
}
