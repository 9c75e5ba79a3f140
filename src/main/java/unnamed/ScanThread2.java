package unnamed;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** Lists the system apps off the main thread; the screen's handler shows them. */
public class ScanThread2 extends Thread {
    private final SystemAppsRemoveActivity activity;

    public ScanThread2(SystemAppsRemoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemAppsRemoveActivity.loadSystemAppsFor(activity);
    }
}
