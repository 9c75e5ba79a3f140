package unnamed;

import com.belvatro.safe.main.rebuild.LaunchServices;

/**
 * LaunchServices' start-up work, off the main thread, in this order: display level, data folder,
 * (on the first start after install, launch mode 1: default settings and the desktop icon), the
 * process, data-usage and autostart lists, the recommend flag, the user info upload, the old
 * block records, and the uninstall watcher's restart; then the callback is told.
 */
public class LaunchTask implements Runnable {
    public static final int MODE_FIRST_START = 1;

    private final LaunchServices service;
    private final LaunchCallback callback;

    public LaunchTask(LaunchServices service, LaunchCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        int mode = LaunchServices.getLaunchMode(service);
        LaunchServices.configureByScreenWidth(service);
        LaunchServices.ensureDataDir(service);
        if (mode == MODE_FIRST_START) {
            LaunchServices.applyDefaultSettings(service);
            LaunchServices.createDesktopShortcut(service);
        }
        LaunchServices.loadKillProgressBlackList(service);
        LaunchServices.loadKillProgressWhiteList(service);
        LaunchServices.loadHighFlowWhiteList(service);
        LaunchServices.loadAutostartList(service);
        LaunchServices.checkSoftRecommend(service);
        LaunchServices.uploadUserInfo(service);
        LaunchServices.cleanupOldRecords(service);
        LaunchServices.restartDaemon(service);
        if (callback != null) {
            callback.onLaunchFinished(mode);
        }
    }
}
