package unnamed;

/** A removed system app kept in the trash (its APK backed up), which can be put back. */
public class TrashAppInfo {
    public String appName;
    public String label;
    public String packageName;
    /** The backed-up APK. */
    public String backupPath;
    /** Where the APK lived on the system partition. */
    public String systemPath;
    public long size;
    /** The package is installed again (e.g. restored already). */
    public boolean installed;
}
