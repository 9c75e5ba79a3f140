package unnamed;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Lists the file picker's current folder again (after files left it), then handler message 1. */
public class LoadFilesRunnable implements Runnable {
    private final ListFileViewActivity activity;

    public LoadFilesRunnable(ListFileViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        synchronized (activity) {
            int type = activity.getFileTypeCode();
            java.util.ArrayList list = activity.currentDir == null || activity.currentDir.path.trim().length() == 0
                    ? FileScanner.listRoot("SDCARD", type) : FileScanner.listFolder(activity.currentDir.path, type);
            if (list != null) ListFileViewActivity.files = list;
        }
        activity.handler.sendEmptyMessage(1);
    }
}
