package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.swupdate.AGJDownloadService;

/** For the download service: message 0 syncs its downloads with the table. */
public class DownloadHandler extends Handler {
    private AGJDownloadService service;

    public DownloadHandler(AGJDownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (service != null) {
            if (msg.what == 0) {
                service.syncDownloads();
            }
            return;
        }
    }
}
