package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvatro.safe.swupdate.AGJDownloadService;

/** Re-syncs the download service whenever the downloads table changes. */
public class DownloadObserver extends ContentObserver {
    private final AGJDownloadService service;

    public DownloadObserver(AGJDownloadService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.syncDownloads();
    }
}
