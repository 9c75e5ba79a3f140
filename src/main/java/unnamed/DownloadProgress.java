package unnamed;

/** How far the running download of the new version is (bytes so far, of total). */
public class DownloadProgress {
    public static int current;
    public static int total;
}
