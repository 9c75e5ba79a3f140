package unnamed;

import java.io.File;
import java.util.ArrayList;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Moves the picked files into the secret box (ListFileViewActivity), telling its handler (2 each, 3 done). */
public class MoveFilesRunnable implements Runnable {
    private static volatile boolean cancelled;
    private static volatile boolean running;
    private final ListFileViewActivity activity;
    private final int total;

    public MoveFilesRunnable(ListFileViewActivity activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    public static boolean isRunning() {
        return running;
    }

    /** Stops the running move after the current file. */
    public static void cancel() {
        cancelled = true;
    }

    public void run() {
        running = true;
        cancelled = false;
        activity.failCount = 0;
        ArrayList<Object> paths = new ArrayList<Object>(activity.selectedPaths.values());
        int kind = Math.max(activity.getFileTypeCode(), 0);
        for (int i = 0; i < paths.size() && i < total && !cancelled; i++) {
            if (SecretDirectory.hide(activity.getApplicationContext(), new File(String.valueOf(paths.get(i))), kind) >= 0) activity.movedCount++;
            else activity.failCount++;
            activity.progress++;
            activity.handler.sendEmptyMessage(2);
        }
        running = false;
        activity.handler.sendEmptyMessage(3);
    }
}
