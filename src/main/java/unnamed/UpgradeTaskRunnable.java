package unnamed;

import com.belvatro.safe.main.SplashActivity;

/**
 * The first launch after an upgrade: the lists bundled with the new version replace the old ones,
 * the scan settings are due for their defaults, and the new version is reported.
 */
public class UpgradeTaskRunnable implements Runnable {

    private final SplashActivity activity;

    public UpgradeTaskRunnable(SplashActivity activity) {
        this.activity = activity;
        FileUtil.init(activity);
    }

    @Override
    public void run() {
        // The new version's main page restores the scan settings to their defaults once.
        PrefUtils.setResetFlag(activity, false);
        SplashActivity.accessLoadWhiteList(activity);
        SplashActivity.accessLoadBlackList(activity);
        SplashActivity.accessLoadAutostart(activity);
        SplashActivity.accessLoadHighFlowWhiteList(activity);
        SplashActivity.accessUploadUserInfo(activity);
    }
}
