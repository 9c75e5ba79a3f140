package unnamed;

/** The columns of the downloads table, and which of them a caller may write. */
public final class DownloadColumns {

    /** Every column a query may name. */
    public static final String[] ALL_COLUMNS = {
            "_id", "uri", "savepath", "hint", "method", "control", "status", "lastmod",
            "current_bytes", "total_bytes", "etag", "cookie", "useragent", "referer", "mimetype",
            "no_integrity", "uid", "task_priority", "task_name", "task_group", "visibility", "had_ext",
            "numfailed", "maxfailed", "pacakge_name", "broadcast_class", "ext_class", "ext"};

    /** What any caller may set when it inserts a download. */
    public static final String[] PUBLIC_COLUMNS = {
            "uri", "savepath", "hint", "method", "control", "lastmod", "current_bytes", "cookie",
            "useragent", "referer", "mimetype", "no_integrity", "uid", "task_priority", "task_name",
            "task_group", "visibility", "had_ext", "numfailed", "maxfailed", "pacakge_name",
            "broadcast_class", "ext_class", "ext"};

    /** What a caller holding ACCESS_AGJ_DOWNLOAD_MANAGER may set. */
    public static final String[] PRIVILEGED_COLUMNS = {
            "uri", "savepath", "hint", "method", "control", "status", "lastmod", "current_bytes",
            "total_bytes", "etag", "cookie", "useragent", "referer", "mimetype", "no_integrity", "uid",
            "task_priority", "task_name", "task_group", "visibility", "had_ext", "numfailed",
            "maxfailed", "pacakge_name", "broadcast_class", "ext_class", "ext"};

    /** What any caller may change on its own downloads. */
    public static final String[] UPDATABLE_COLUMNS = {
            "control", "task_priority", "task_name", "visibility", "ext"};

    private DownloadColumns() {
    }
}
