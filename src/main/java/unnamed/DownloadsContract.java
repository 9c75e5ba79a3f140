package unnamed;

import android.net.Uri;

/** The table the download threads write their progress and status to. */
public final class DownloadsContract {
    public static final Uri CONTENT_URI = Downloads.ALL_DOWNLOADS_CONTENT_URI;

    private DownloadsContract() {
    }
}
