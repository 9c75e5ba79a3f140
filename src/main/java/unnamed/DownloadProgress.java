package unnamed;

/** How far the running download of the new version is (percent so far, of total 100). */
public class DownloadProgress {
    public static int current;
    public static int total;
}
