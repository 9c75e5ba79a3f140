package unnamed;

/**
 * An app with data to clean: its cache (the app cache list) or its history (the privacy history
 * clean: section type, label and category, e.g. "browser").
 */
public class AppCacheInfo {
    public String packageName;
    public String label;
    public long cacheSize;
    public int type;
    public String category = "";
    public String historyDir;

    public AppCacheInfo(String packageName, String label, long cacheSize) {
        this.packageName = packageName;
        this.label = label;
        this.cacheSize = cacheSize;
    }

    public AppCacheInfo(String packageName, String label, int type, String category, String historyDir) {
        this.packageName = packageName;
        this.label = label;
        this.type = type;
        this.category = category;
        this.historyDir = historyDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return label;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
