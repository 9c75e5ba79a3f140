package unnamed;

import android.net.Uri;

/** The URIs of the download manager's provider (authority agjDownloads). */
public final class Downloads {
    public static final String AUTHORITY = "agjDownloads";

    /** The caller's own downloads. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    /** Every download; needs android.permission.ACCESS_AGJ_ALL_DOWNLOADS. */
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

    /** Extra key/value rows of one download: exts_download_id/&lt;download id&gt;. */
    public static final Uri EXTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/exts_download_id");

    private Downloads() {
    }
}
