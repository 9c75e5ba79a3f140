package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.util.Comparator;

/** Orders big files largest first. */
public class SortComparator implements Comparator {
    public SortComparator(OptimizeDataScanService service) {
    }

    @Override
    public int compare(Object a, Object b) {
        long sa = ((BigFileItem) a).fileSize;
        long sb = ((BigFileItem) b).fileSize;
        return sa > sb ? -1 : (sa < sb ? 1 : 0);
    }
}
