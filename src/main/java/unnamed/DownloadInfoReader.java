package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** Reads download rows and writes a download's state back. */
public final class DownloadInfoReader {
    private DownloadInfoReader() {
    }

    public static DownloadInfo readInfo(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        info.setUri(string(c, "uri"));
        info.setSavePath(string(c, "savepath"));
        info.setHint(string(c, "hint"));
        String method = string(c, "method");
        info.setMethod(method != null ? method : "GET");
        info.setControl(integer(c, "control", 0));
        info.setLastMod(c.getLong(c.getColumnIndexOrThrow("lastmod")));
        info.setCurrentBytes(c.getLong(c.getColumnIndexOrThrow("current_bytes")));
        int total = c.getColumnIndexOrThrow("total_bytes");
        info.setTotalBytes(c.isNull(total) ? -1 : c.getLong(total));
        info.setEtag(string(c, "etag"));
        info.setCookie(string(c, "cookie"));
        info.setUserAgent(string(c, "useragent"));
        info.setReferer(string(c, "referer"));
        info.setMimeType(string(c, "mimetype"));
        info.setNumFailed(integer(c, "numfailed", 0));
        info.setMaxFailed(integer(c, "maxfailed", 5));
        info.setPackageName(string(c, "pacakge_name"));
        info.setExt(string(c, "ext"));
        info.setHadExt(integer(c, "had_ext", 0) != 0);
        info.setTitle(string(c, "task_name"));
        return info;
    }

    /** Sets the download's state in memory and in its row (columns control and status). */
    public static void updateStatus(Context context, DownloadInfo info, Integer state) {
        info.setControl(state.intValue());
        ContentValues values = new ContentValues();
        values.put("control", state);
        values.put("status", state);
        context.getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, "_id = ?",
                new String[] {String.valueOf(info.getId())});
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getString(i);
    }

    private static int integer(Cursor c, String column, int fallback) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? fallback : c.getInt(i);
    }
}
