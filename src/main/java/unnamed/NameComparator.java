package unnamed;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by label with the given collator. */
public class NameComparator implements Comparator<Object> {
    private final Collator collator;

    public NameComparator(SystemAppsRemoveActivity owner, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(label((AppInfo) a), label((AppInfo) b));
    }

    private static String label(AppInfo app) {
        String l = app.loadLabel(null);
        return l == null ? "" : l;
    }
}
