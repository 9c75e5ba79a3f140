package unnamed;

import com.belvatro.safe.sms.ui.ContactListActivity;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders contacts by section letter ("#" last), then by the pinyin sort key, then by the name
 * in the given collator's order.
 */
public class PinyinComparator implements Comparator<Object> {
    private final Collator collator;

    public PinyinComparator(ContactListActivity activity, Collator collator) {
        this.collator = collator;
    }

    public int compare(Object a, Object b) {
        ContactInfo x = (ContactInfo) a;
        ContactInfo y = (ContactInfo) b;
        String sx = PinyinHelper.getSection(x.sortKey);
        String sy = PinyinHelper.getSection(y.sortKey);
        if (!sx.equals(sy)) {
            if ("#".equals(sx)) {
                return 1;
            }
            if ("#".equals(sy)) {
                return -1;
            }
            return sx.compareTo(sy);
        }
        int c = String.valueOf(x.sortKey).compareToIgnoreCase(String.valueOf(y.sortKey));
        if (c != 0) {
            return c;
        }
        return collator.compare(String.valueOf(x.name), String.valueOf(y.name));
    }
}
