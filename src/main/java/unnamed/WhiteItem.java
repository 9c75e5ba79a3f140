package unnamed;

/** One app of the memory clean's white list (left running): its name, package and kind (1 added by the user, 0 found). */
public class WhiteItem {
    private final String label;
    private final String packageName;
    private final int type;

    public WhiteItem(String label, String packageName, int type) {
        this.label = label;
        this.packageName = packageName;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }
}
