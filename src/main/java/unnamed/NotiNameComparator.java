package unnamed;

import com.belvatro.safe.notificationmanage.NotiListActivity;

import java.text.Collator;
import java.util.Comparator;

/** Orders the notification manager's apps by name, as Chinese is sorted. */
public class NotiNameComparator implements Comparator {
    private final Collator collator;

    public NotiNameComparator(NotiListActivity activity, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(((NotiManageHelper.NotiApp) a).label, ((NotiManageHelper.NotiApp) b).label);
    }
}
