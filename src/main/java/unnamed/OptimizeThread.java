package unnamed;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One-tap acceleration: ends the checked apps, takes them off the list and shows what was freed
 * (the checked apps' memory).
 */
public class OptimizeThread extends Thread {
    private final MemAccActivity a;

    public OptimizeThread(MemAccActivity activity, Object unused) {
        this.a = activity;
    }

    @Override
    public void run() {
        MemAccActivity.setCleaning(a, true);
        MemAccActivity.updateScanState(a, ScanState.CLEANNING);
        a.killSelected();
        MemAccActivity.getHandler(a).post(new Runnable() {
            public void run() {
                ArrayList items = MemAccActivity.getItems(a);
                synchronized (items) {
                    for (Iterator it = items.iterator(); it.hasNext();) {
                        MemoryItem item = (MemoryItem) it.next();
                        if (item.isChecked()) {
                            it.remove();
                        }
                    }
                }
                MemAccActivity.getListHelper(a).notifyDataSetChanged();
                MemAccActivity.setLastSize(a, MemAccActivity.addTotalSize(a, 0));
                MemAccActivity.setCleaning(a, false);
                MemAccActivity.updateScanState(a, ScanState.CLEANED);
            }
        });
    }
}
