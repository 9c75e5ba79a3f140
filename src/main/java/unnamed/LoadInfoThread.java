package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** Reads the permissions and ad findings of the app off the main thread. */
public class LoadInfoThread extends Thread {
    private final SoftwareInfoActivity a;

    public LoadInfoThread(SoftwareInfoActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        a.loadExtraInfo();
    }
}
