package unnamed;

/** An APK file on the storage, as the APK list shows it. */
public class ApkItem {
    public String label = "";
    public String packageName = "";
    public String path = "";
    public String versionName = "";
    public String versionText = "";
    public int versionCode;
    public long fileSize;
    public String sizeText = "";
    public boolean installed;
    /** Why the file is marked (an older version, a duplicate); empty for none. */
    public String status = "";
}
