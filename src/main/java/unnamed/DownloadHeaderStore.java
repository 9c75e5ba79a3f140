package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** The extra key/value rows of one download (table downloadExts), loaded and saved as a whole. */
public class DownloadHeaderStore {
    private final long downloadId;
    private final Map<String, HeaderEntry> headers = new LinkedHashMap<String, HeaderEntry>();

    private DownloadHeaderStore(long downloadId) {
        this.downloadId = downloadId;
    }

    public static DownloadHeaderStore load(Context context, DownloadInfo info) {
        DownloadHeaderStore store = new DownloadHeaderStore(info.getId().longValue());
        Cursor c = context.getContentResolver().query(store.uri(), new String[] {"key", "value"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    store.headers.put(c.getString(0), new HeaderEntry(c.getString(0), c.getString(1)));
                }
            } finally {
                c.close();
            }
        }
        return store;
    }

    public String get(String key) {
        HeaderEntry e = headers.get(key);
        return e == null ? null : e.getValue();
    }

    public void put(String key, String value) {
        headers.put(key, new HeaderEntry(key, value));
    }

    public void remove(String key) {
        headers.remove(key);
    }

    public Map getHeaders() {
        return headers;
    }

    /** Replaces the stored rows of the download with the current entries. */
    public void save(Context context) {
        context.getContentResolver().delete(uri(), null, null);
        for (HeaderEntry e : headers.values()) {
            ContentValues v = new ContentValues();
            v.put("key", e.getName());
            v.put("value", e.getValue());
            context.getContentResolver().insert(uri(), v);
        }
    }

    private Uri uri() {
        return ContentUris.withAppendedId(Downloads.EXTS_CONTENT_URI, downloadId);
    }
}
