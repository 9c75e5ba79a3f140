package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** Finds out off the main thread whether the root shell answers. */
public class RootCheckThread extends Thread {
    private final SoftwareInfoActivity activity;

    public RootCheckThread(SoftwareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isRooted = AppSystemUtils.isRootSupported() && AppSystemUtils.isRootGranted(activity);
    }
}
