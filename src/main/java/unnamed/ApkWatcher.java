package unnamed;

import android.os.Environment;
import android.os.FileObserver;
import android.os.Message;

import com.belvatro.safe.service.APKScanfService;

import java.io.File;

/**
 * Watches one download folder (a line of res/raw/down, under the external storage): each package
 * file written or moved into it goes to the service's handler (message 1) to be scanned.
 */
public class ApkWatcher extends FileObserver {
    private final APKScanfService service;
    private final File folder;

    public ApkWatcher(APKScanfService service, String line) {
        this(service, new File(Environment.getExternalStorageDirectory(), line.trim()));
    }

    private ApkWatcher(APKScanfService service, File folder) {
        super(folder.getAbsolutePath(), FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
        this.service = service;
        this.folder = folder;
    }

    @Override
    public void onEvent(int event, String path) {
        if (path != null && path.toLowerCase().endsWith(".apk")) {
            Message.obtain(service.handler, 1, new File(folder, path).getAbsolutePath()).sendToTarget();
        }
    }
}
