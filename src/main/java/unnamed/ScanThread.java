package unnamed;

import android.os.HandlerThread;

import com.belvatro.safe.heathcheck.FeeScanActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The background scan of a screen or service (its owner): run() calls the owner's access method
 * that its table names (see OwnerCall); the part that owns a screen adds the entry.
 */
public class ScanThread extends HandlerThread {
    private static final Map<String, String> ACTIONS = OwnerCall.table();
    static { ACTIONS.put("FreeScanService", "runFreeScan"); }
    static { ACTIONS.put("HistoryCleanActivity", "scanFor"); }
    private final Object owner;
    private final Object[] args;

    public ScanThread(Object owner, Object... args) {
        super(args.length >= 1 && args[0] instanceof String ? (String) args[0] : "ScanThread");
        this.owner = owner;
        this.args = args;
    }

    /** With a thread priority (android.os.Process) for the scan. */
    public ScanThread(Object owner, String name, int priority) {
        this(owner, new Object[]{name});
        this.priority = priority;
    }

    private int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;

    @Override
    public void run() {
        android.os.Process.setThreadPriority(priority);
        if (owner instanceof FeeScanActivity) {
            scanFeeSms((FeeScanActivity) owner);
            return;
        }
        OwnerCall.call(owner, ACTIONS, args, this, 0);
    }

    /** The fee scan: reads the fee messages and hands them to the screen's handler (message 1). */
    private static void scanFeeSms(FeeScanActivity activity) {
        FeeScanActivity.setScanning(activity, true);
        ArrayList<FeeItem> found = FeeItem.query(activity);
        FeeScanActivity.getHandler(activity).obtainMessage(1, found).sendToTarget();
    }
}
