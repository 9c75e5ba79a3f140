package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's records (provider agjDownloads): reading them, writing a download's
 * progress and state, and removing a download with its file.
 */
public class AppRegistry {
    static final Uri DOWNLOADS = Uri.parse("content://agjDownloads/my_downloads");

    public static List getRecords(Context context) {
        List<AppRecord> records = new ArrayList<AppRecord>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(DOWNLOADS, null, null, null, null);
            while (c != null && c.moveToNext()) {
                records.add(new AppRecord(c));
            }
        } catch (RuntimeException e) {
            // no download manager: no records
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    /** The records in one state (4: complete). */
    public static List getRecords(Context context, int state) {
        List<AppRecord> records = new ArrayList<AppRecord>();
        for (Object o : getRecords(context)) {
            if (((AppRecord) o).getState() == state) {
                records.add((AppRecord) o);
            }
        }
        return records;
    }

    public static AppRecord findByUrl(Context context, String url) {
        for (Object o : getRecords(context)) {
            if (url != null && url.equals(((AppRecord) o).getUrl())) {
                return (AppRecord) o;
            }
        }
        return null;
    }

    /** Writes a download's progress and its new state. */
    public static void update(Context context, AppRecord record, Integer state) {
        record.setStatus(state);
        ContentValues v = new ContentValues();
        v.put("control", state);
        v.put("status", record.getHttpStatus());
        v.put("current_bytes", record.getCurrentBytes());
        v.put("total_bytes", record.getTotalBytes());
        v.put("etag", record.getEtag());
        v.put("savepath", record.getSavePath());
        v.put("mimetype", record.getMimeType());
        context.getContentResolver().update(ContentUris.withAppendedId(DOWNLOADS, record.getId()), v, null, null);
    }

    /** Removes a download's record and its file. */
    public static void removeRecord(Context context, AppRecord record) {
        context.getContentResolver().delete(ContentUris.withAppendedId(DOWNLOADS, record.getId()), null, null);
        if (record.getFilePath().length() > 0) {
            new File(record.getFilePath()).delete();
        }
    }
}
