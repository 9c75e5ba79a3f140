package unnamed;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by name in the given collation. */
public class AppNameComparator implements Comparator {
    private final Collator collator;

    public AppNameComparator(AutoStartActivity activity, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(String.valueOf(((AppInfo2) a).getAppName()), String.valueOf(((AppInfo2) b).getAppName()));
    }
}
