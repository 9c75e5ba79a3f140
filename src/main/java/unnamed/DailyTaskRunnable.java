package unnamed;

import com.belvatro.safe.main.SplashActivity;

/**
 * The first launch of a day reports the user's state to the server.
 */
public class DailyTaskRunnable implements Runnable {

    private final SplashActivity activity;

    public DailyTaskRunnable(SplashActivity activity) {
        this.activity = activity;
        FileUtil.init(activity);
    }

    @Override
    public void run() {
        SplashActivity.accessUploadUserInfo(activity);
    }
}
