package unnamed;

import com.belvatro.safe.mysorft.MoveAppList;

/** Reads the movable apps again after the count changed while the screen was away. */
public class ReloadAppsThread extends Thread {
    private final MoveAppList activity;

    public ReloadAppsThread(MoveAppList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MoveAppList.loadApps(activity);
    }
}
