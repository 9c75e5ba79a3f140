package unnamed;

import java.io.File;
import java.util.ArrayList;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** Moves the media picker's selected pictures or videos into the secret box (handler 2 each, 3 done). */
public class ProcessRunnable implements Runnable {
    private static volatile boolean running;
    private final GridItemActivity activity;
    private final int max;

    public ProcessRunnable(GridItemActivity activity, int max) {
        this.activity = activity;
        this.max = max;
    }

    public static boolean isRunning() {
        return running;
    }

    public void run() {
        running = true;
        activity.cancelled = false;
        activity.okCount = 0;
        activity.failCount = 0;
        activity.totalCount = max;
        int kind = GridItemActivity.isPictureMode(activity) ? SecretDirectory.PICTURE : SecretDirectory.VIDEO;
        ArrayList<Object> paths = new ArrayList<Object>(GridItemActivity.getSelectedMap(activity).values());
        for (int i = 0; i < paths.size() && i < max && !activity.cancelled && !GridItemActivity.isActivityDestroyed(activity); i++) {
            if (SecretDirectory.hide(activity.getApplicationContext(), new File(String.valueOf(paths.get(i))), kind) >= 0) activity.okCount++;
            else activity.failCount++;
            GridItemActivity.incrementProcessedCount(activity);
            GridItemActivity.getHandler(activity).sendEmptyMessage(2);
        }
        running = false;
        GridItemActivity.getHandler(activity).sendEmptyMessage(3);
    }
}
