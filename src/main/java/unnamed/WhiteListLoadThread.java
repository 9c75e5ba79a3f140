package unnamed;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

import java.util.HashSet;

/** Adds the apps whose autostart is already off on the system to the page's blocked list. */
public class WhiteListLoadThread extends Thread {
    private final AutoStartActivity activity;

    public WhiteListLoadThread(AutoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashSet blocked = AutoStartActivity.getWhiteList(activity);
        for (Object o : AutoStartManager.loadApps(activity)) {
            AppInfo2 info = (AppInfo2) o;
            if (!info.isAutoStartEnabled()) {
                synchronized (blocked) {
                    blocked.add(info.packageName);
                }
            }
        }
        AutoStartActivity.setLoading(activity, false);
    }
}
