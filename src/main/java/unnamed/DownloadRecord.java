package unnamed;

/** A download as the update list matches it: by URL (key), with the app it fetches. */
public class DownloadRecord {
    private final String key;
    private final String packageName;
    private final String title;
    private final int state;

    public DownloadRecord(String key, String packageName, String title, int state) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.state = state;
    }

    public String getKey() { return key; }
    /** The downloaded app's package. */
    public String getPackageName() { return packageName; }
    public String getTitle() { return title; }
    /** The download's state (4: done). */
    public int getState() { return state; }
}
