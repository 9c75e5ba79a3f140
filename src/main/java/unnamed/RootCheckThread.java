package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** Finds out off the main thread whether the root shell answers. */
public class RootCheckThread extends Thread {
    private final SoftwareInfoActivity a;

    public RootCheckThread(SoftwareInfoActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        a.isRooted = AppSystemUtils.isRootSupported() && AppSystemUtils.isRootGranted(a);
    }
}
