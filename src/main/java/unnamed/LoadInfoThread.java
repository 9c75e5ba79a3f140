package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** Reads the permissions and ad findings of the app off the main thread. */
public class LoadInfoThread extends Thread {
    private final SoftwareInfoActivity activity;

    public LoadInfoThread(SoftwareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadExtraInfo();
    }
}
