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
    private final MemAccActivity activity;

    public OptimizeThread(MemAccActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MemAccActivity.setCleaning(activity, true);
        MemAccActivity.updateScanState(activity, ScanState.CLEANNING);
        activity.killSelected();
        MemAccActivity.getHandler(activity).post(new Runnable() {
            public void run() {
                ArrayList items = MemAccActivity.getItems(activity);
                synchronized (items) {
                    for (Iterator it = items.iterator(); it.hasNext();) {
                        MemoryItem item = (MemoryItem) it.next();
                        if (item.isChecked()) {
                            it.remove();
                        }
                    }
                }
                MemAccActivity.getListHelper(activity).notifyDataSetChanged();
                MemAccActivity.setLastSize(activity, MemAccActivity.addTotalSize(activity, 0));
                MemAccActivity.setCleaning(activity, false);
                MemAccActivity.updateScanState(activity, ScanState.CLEANED);
            }
        });
    }
}
