package unnamed;

import android.database.Cursor;

import com.belvatro.safe.swupdate.AGJDownloadProvider;
import com.belvatro.safe.swupdate.AGJDownloadThread;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Started when a download resumes: deletes the files in the download folder that no download row
 * points to any more (left behind by downloads that were removed).
 */
public class FileCleanupThread extends Thread {
    private final AGJDownloadThread owner;

    public FileCleanupThread(AGJDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        File[] files = new File(AGJDownloadProvider.downloadDir).listFiles();
        if (files == null) {
            return;
        }
        Set<String> kept = new HashSet<String>();
        Cursor c = AGJDownloadThread.getService(owner).getContentResolver().query(
                Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[] {"savepath"}, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                kept.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (File f : files) {
            if (f.isFile() && !kept.contains(f.getAbsolutePath())) {
                f.delete();
            }
        }
    }
}
