package unnamed;

import java.text.Collator;
import java.util.Comparator;

import com.belvatro.safe.ui.FireWall;

/** The firewall list's order: apps with a ticked network first, then by name. */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator collator = Collator.getInstance();

    public AppInfoComparator(FireWall owner) {
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        boolean sa = a.selectedWifi || a.selected3g, sb = b.selectedWifi || b.selected3g;
        if (sa != sb) return sa ? -1 : 1;
        return collator.compare(a.getLabel(), b.getLabel());
    }
}
