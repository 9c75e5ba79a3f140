package unnamed;

import com.belvatro.safe.mysorft.SoftwareUpdate;

/** Asks the update server again, e.g. after downloads were started or finished. */
public class ReloadThread extends Thread {
    private final SoftwareUpdate update;

    public ReloadThread(SoftwareUpdate update) {
        this.update = update;
    }

    @Override
    public void run() {
        SoftwareUpdate.setLoadStarted(update, false);
        update.loadAppList(true);
    }
}
