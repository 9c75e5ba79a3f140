package unnamed;

import com.belvatro.safe.main.SplashActivity;

/**
 * The first launch's work, off the UI thread: the launcher shortcut, the bundled lists and the
 * first user report.
 */
public class FirstRunTaskRunnable implements Runnable {

    private final SplashActivity activity;

    public FirstRunTaskRunnable(SplashActivity activity) {
        this.activity = activity;
        FileUtil.init(activity);
    }

    @Override
    public void run() {
        if (!SplashActivity.accessHasLauncherShortcut(activity)) {
            SplashActivity.accessCreateShortcut(activity);
        }
        SplashActivity.accessLoadWhiteList(activity);
        SplashActivity.accessLoadBlackList(activity);
        SplashActivity.accessLoadAutostart(activity);
        SplashActivity.accessLoadHighFlowWhiteList(activity);
        SplashActivity.accessUploadUserInfo(activity);
    }
}
