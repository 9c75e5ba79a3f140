package unnamed;

import com.belvatro.safe.mysorft.ApkInfoList;

import java.text.Collator;
import java.util.Comparator;

/** Orders APK files: not-installed ones first, each group by label with the given collator. */
public class ApkLabelComparator implements Comparator<Object> {
    private final Collator collator;

    public ApkLabelComparator(ApkInfoList owner, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        ApkItem x = (ApkItem) a;
        ApkItem y = (ApkItem) b;
        if (x.installed != y.installed) {
            return x.installed ? 1 : -1;
        }
        return collator.compare(x.label, y.label);
    }
}
