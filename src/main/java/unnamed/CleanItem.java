package unnamed;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

/**
 * A row of the privacy history clean: an app or kind of history, its section (type 1 usage, 2
 * chat, 3 calls and SMS, 4 other), its count, and its state: 0 cleaned in the app's own screen,
 * 1 checkable, 2 checked.
 */
public class CleanItem {
    public static final String[] SECTION_TITLES = {"", "使用痕迹", "聊天痕迹", "通讯记录", "其他痕迹"};

    public String sourcePath;
    public int type;
    public String packageName;
    public String label;
    public String description;
    public boolean browser;
    public int count;
    public int state;
    public String sectionTitle;
    private boolean showHeader;

    public CleanItem(HistoryCleanActivity activity, String sourcePath, int type, String packageName, String label,
                     String description, boolean browser, int count, int state) {
        this.sourcePath = sourcePath;
        this.type = type;
        this.packageName = packageName;
        this.label = label;
        this.description = description;
        this.browser = browser;
        this.count = count;
        this.state = state;
        this.sectionTitle = type >= 0 && type < SECTION_TITLES.length ? SECTION_TITLES[type] : "";
    }

    public CleanItem(HistoryCleanActivity activity, String sourcePath, int type, String packageName, String label,
                     String description, boolean browser, int count) {
        this(activity, sourcePath, type, packageName, label, description, browser, count, 0);
    }

    public static boolean isShowHeader(CleanItem item) {
        return item.showHeader;
    }

    public static void setShowHeader(CleanItem item, boolean show) {
        item.showHeader = show;
    }
}
