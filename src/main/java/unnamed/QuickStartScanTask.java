package unnamed;

import com.belvatro.safe.desktop.QuickStartActivity;
import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;

/** The rocket's work: the running apps the memory clean may end are ended; the rocket goes after a second at least. */
public class QuickStartScanTask implements Runnable {
    private final QuickStartActivity activity;

    public QuickStartScanTask(QuickStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        ProcessScanner scanner = QuickStartActivity.getScanner(activity);
        ArrayList<String> names = new ArrayList<String>();
        for (MemoryItem item : scanner.scan(new AppFilter(QuickStartActivity.getContext(activity)))) {
            names.add(item.pname);
        }
        scanner.kill(names);
        long left = 1000 - (System.currentTimeMillis() - start);
        QuickStartActivity.getHandler(activity).sendEmptyMessageDelayed(0, Math.max(0, left));
    }
}
