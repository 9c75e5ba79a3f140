package unnamed;

import android.graphics.drawable.Drawable;

/** A launcher app in the lock list: its icon, name, package, whether it is a system app and whether it is locked. */
public class LockAppItem {
    private boolean checked;
    private boolean system;
    private Drawable icon;
    private String label;
    private String packageName;

    public LockAppItem(Object owner) {
    }

    public static String packageNameOf(LockAppItem item) {
        return item.packageName;
    }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isSystem() { return system; }
    public void setSystem(boolean system) { this.system = system; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
