package unnamed;

import com.belvatro.safe.mysorft.MoveAppList;
import com.belvatro.safe.mysorft.SoftwareUpdate;

/** Loads a list screen's apps off the main thread: the update list, the movable apps, or the lock list's launcher apps. */
public class LoadAppsThread extends Thread {
    private SoftwareUpdate update;
    private MoveAppList move;
    private com.belvatro.safe.advancedtools.LockListView lockList;

    private com.belvatro.safe.ui.FireWall fireWall;

    /** The firewall's apps, then message 0 to its screen. */
    public LoadAppsThread(com.belvatro.safe.ui.FireWall fireWall) {
        this.fireWall = fireWall;
    }

    public LoadAppsThread(SoftwareUpdate update) {
        this.update = update;
    }

    public LoadAppsThread(MoveAppList move) {
        this.move = move;
    }

    public LoadAppsThread(com.belvatro.safe.advancedtools.LockListView lockList) {
        this.lockList = lockList;
    }

    @Override
    public void run() {
        if (fireWall != null) {
            FireWallUtil.getApps(fireWall);
            fireWall.handler.sendEmptyMessage(FireWallHandler.LOADED);
            return;
        }
        if (lockList != null) {
            com.belvatro.safe.advancedtools.LockListView.runLoadInstalledApps(lockList);
            return;
        }
        if (update != null) {
            update.loadAppList(true);
        } else {
            MoveAppList.loadApps(move);
        }
    }
}
