package unnamed;

import com.belvatro.safe.optimize.RepeatFileListActivity;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.util.Comparator;

/** Duplicate files: larger first, then by path. */
public class RepeatFileComparator implements Comparator {
    public RepeatFileComparator(RepeatFileListActivity activity) {
    }

    @Override
    public int compare(Object a, Object b) {
        BigFileItem x = (BigFileItem) a;
        BigFileItem y = (BigFileItem) b;
        if (x.fileSize != y.fileSize) {
            return x.fileSize > y.fileSize ? -1 : 1;
        }
        return x.path.compareTo(y.path);
    }
}
