package unnamed;

import android.content.Context;

import com.belvatro.safe.data.NewVerData;

import java.util.List;

/**
 * Downloads a new version of the app (or of the companion app the server offers) through the
 * download manager; DownloadBroadcast asks to install it when the download is done.
 */
public final class ClientUpdateDownloader {
    private static ClientUpdateDownloader instance;

    private ClientUpdateDownloader() {
    }

    public static synchronized ClientUpdateDownloader getInstance() {
        if (instance == null) {
            instance = new ClientUpdateDownloader();
        }
        return instance;
    }

    /** Queues the download unless the same file is already being fetched. */
    public void startDownload(Context context, NewVerData data) {
        if (data == null || data.mUrl == null || isDownloading(context, data)) {
            return;
        }
        String pkg = data.mPname != null ? data.mPname : context.getPackageName();
        String title = data.mName != null ? data.mName : data.getFileName();
        DownloadHelper.enqueue(context, data.mUrl, pkg, title);
    }

    /** Whether the file of data is waiting or being downloaded. */
    public boolean isDownloading(NewVerData data) {
        return isDownloading(com.belvatro.safe.main.SafeApplication.getInstance(), data);
    }

    private boolean isDownloading(Context context, NewVerData data) {
        if (data == null || data.mUrl == null) {
            return false;
        }
        List<DownloadInfo> tasks = DownloadHelper.getTasks(context);
        for (DownloadInfo task : tasks) {
            if (data.mUrl.equals(task.getUri()) && (task.getControl() == 0 || task.getControl() == 1)) {
                return true;
            }
        }
        return false;
    }
}
