package unnamed;

import android.content.Context;

import com.belvatro.safe.view.PreLoadUninstallActivity;

/** Downloads KingRoot in the background; the KingRoot screen's handler shows the progress. */
public class DownloadRunnable implements Runnable {
    private final Context context;

    public DownloadRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PreLoadUninstallActivity.downloadFile(PreLoadUninstallActivity.getDownloadUrl(), null);
    }
}
