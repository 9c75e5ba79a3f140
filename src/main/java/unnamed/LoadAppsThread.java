package unnamed;

import com.belvatro.safe.mysorft.MoveAppList;
import com.belvatro.safe.mysorft.SoftwareUpdate;

/** Loads a list screen's apps off the main thread: the update list, or the movable apps. */
public class LoadAppsThread extends Thread {
    private SoftwareUpdate update;
    private MoveAppList move;

    public LoadAppsThread(SoftwareUpdate update) {
        this.update = update;
    }

    public LoadAppsThread(MoveAppList move) {
        this.move = move;
    }

    @Override
    public void run() {
        if (update != null) {
            update.loadAppList(true);
        } else {
            MoveAppList.loadApps(move);
        }
    }
}
