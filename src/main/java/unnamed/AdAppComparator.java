package unnamed;

import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.safe.adscan.AdScanActivity;

import java.text.Collator;
import java.util.Comparator;

/** The ad scan's order: apps with dangerous ads first, then by name. */
public class AdAppComparator implements Comparator<AdAppItem> {
    private final Collator collator;

    public AdAppComparator(AdScanActivity activity, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(AdAppItem a, AdAppItem b) {
        if (a.isDangerAd() != b.isDangerAd()) {
            return a.isDangerAd() ? -1 : 1;
        }
        return collator.compare(a.getTitle() == null ? "" : a.getTitle(), b.getTitle() == null ? "" : b.getTitle());
    }
}
