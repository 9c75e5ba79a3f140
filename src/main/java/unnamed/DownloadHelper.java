package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvatro.safe.swupdate.AGJDownloadProvider;
import com.belvatro.safe.swupdate.AGJDownloadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's side of the download manager: queue a download, list, restart and remove them. */
public final class DownloadHelper {
    /** Table downloaditem of provider agj_appdata. */
    public static final Uri DOWNLOAD_ITEMS = Uri.parse("content://agj_appdata/downloaditem");

    private DownloadHelper() {
    }

    /**
     * Queues url into the app's download folder. ext is the package of the app being downloaded
     * (the download broadcasts hand it back), title the name shown while it runs.
     */
    public static Uri enqueue(Context context, String url, String ext, String title) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        // with a file name in the URL the download's file is known from the start
        String name = AGJDownloadThread.getFileNameFromUrl(url);
        values.put("savepath", AGJDownloadProvider.downloadDir + (name != null ? name : ""));
        values.put("pacakge_name", context.getPackageName());
        values.put("ext", ext);
        values.put("task_name", title);
        values.put("hint", name);
        // the app's own list of what it downloads: the progress notification takes the name here
        ContentValues item = new ContentValues();
        item.put("name", title);
        item.put("packagename", ext);
        item.put("downloadpath", url);
        item.put("state", 0);
        item.put("time", System.currentTimeMillis());
        context.getContentResolver().insert(DOWNLOAD_ITEMS, item);
        return context.getContentResolver().insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, values);
    }

    /** Marks the app's entry in the download list: 1 downloaded, -1 failed. */
    public static void setItemState(Context context, String packageName, int state) {
        ContentValues item = new ContentValues();
        item.put("state", state);
        item.put("time", System.currentTimeMillis());
        context.getContentResolver().update(DOWNLOAD_ITEMS, item, "packagename = ?", new String[] {packageName});
    }

    /** Every download, oldest first. */
    public static List<DownloadInfo> getTasks(Context context) {
        return query(context, null, null);
    }

    /**
     * The downloads a companion screen waits on or installs: the failed ones are left out, so that
     * the screen offers its download again rather than waiting on them.
     */
    public static List<DownloadInfo> getRecords(Context context) {
        return query(context, "control >= 0", null);
    }

    /** The downloads in one state (4: finished). */
    public static List<DownloadInfo> getRecords(Context context, int state) {
        return query(context, "control = ?", new String[] {String.valueOf(state)});
    }

    /** Downloads the task again from the start: its file and progress are dropped. */
    public static void restart(Context context, DownloadInfo task) {
        String path = task.getFilePath();
        if (path.length() > 0 && new File(path).isFile()) {
            new File(path).delete();
        }
        ContentValues values = new ContentValues();
        values.put("control", 0);
        values.putNull("status");
        values.put("current_bytes", 0);
        values.put("numfailed", 0);
        context.getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, "_id = ?",
                new String[] {String.valueOf(task.getId())});
        task.setControl(0);
        task.setCurrentBytes(0);
    }

    /** Forgets the download; its file stays where it is. */
    public static void removeRecord(Context context, DownloadInfo task) {
        context.getContentResolver().delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, "_id = ?",
                new String[] {String.valueOf(task.getId())});
    }

    private static List<DownloadInfo> query(Context context, String where, String[] args) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = context.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, where,
                args, "_id");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(DownloadInfoReader.readInfo(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }
}
