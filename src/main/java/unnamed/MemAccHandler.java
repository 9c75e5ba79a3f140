package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemAccTopScoreView;
import com.belvatro.safe.memoryaccelerate.MemoryItem;

import java.util.ArrayList;

/**
 * The memory acceleration screen's messages: 5 starts the scan, 1 shows the list again, 2 the
 * status line, 3 a size found, 4 the scan finished, 6 the accelerate button, 10 the blank page of
 * the forced acceleration shown (its tip). Also the scan itself and a tap on a row.
 */
public class MemAccHandler extends Handler {
    private final MemAccActivity activity;

    public MemAccHandler(MemAccActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MemAccActivity.isActivityDestroyed(activity)) {
            return;
        }
        switch (msg.what) {
            case 5:
                activity.scanTask.execute();
                break;
            case 1:
                MemAccActivity.getListHelper(activity).notifyDataSetChanged();
                break;
            case 2:
                MemAccActivity.getStatusView(activity).setStatusText((String) msg.obj);
                break;
            case 3:
                MemAccActivity.getTopScoreView(activity).updateSize(((Long) msg.obj).doubleValue());
                MemAccActivity.getListHelper(activity).notifyDataSetChanged();
                break;
            case 4:
                MemAccTopScoreView top = MemAccActivity.getTopScoreView(activity);
                top.setSizeBytes(MemAccActivity.addTotalSize(activity, 0));
                top.setStatus(MemAccTopScoreView.Status.SCANNED);
                activity.updateSummary();
                activity.resetCleanState();
                MemAccActivity.getListHelper(activity).notifyDataSetChanged();
                MemAccActivity.updateScanState(activity, ScanState.SCANNED);
                MemAccActivity.checkPostScan(activity);
                break;
            case 6:
                MemAccActivity.refreshOptimizeButton(activity);
                break;
            case 10:
                MemAccActivity.getTipLayout(activity).setVisibility(View.VISIBLE);
                MemAccActivity.getTipText(activity).setText(R.string.mem_acc_force_tip);
                break;
            default:
                break;
        }
    }

    /** The scan (ScanTask's work): each running app not kept joins the list on the screen's thread. */
    public static void scan(final MemAccActivity a) {
        MemAccActivity.userAppCount = 0;
        MemAccActivity.systemAppCount = 0;
        AppFilter filter = MemAccActivity.getAppFilter(a);
        filter.load();
        ArrayList<MemoryItem> found = new ProcessScanner(a).scan(filter);
        Handler h = MemAccActivity.getHandler(a);
        for (final MemoryItem item : found) {
            if (MemAccActivity.isActivityDestroyed(a) || a.scanTask.isCancelled()) {
                return;
            }
            h.post(new Runnable() {
                public void run() {
                    item.setUserAppIndex(MemAccActivity.userAppCount);
                    item.setSystemAppIndex(MemAccActivity.userAppCount + MemAccActivity.systemAppCount);
                    MemAccActivity.insertItem(a, item);
                    if (item.isSystemApp()) {
                        MemAccActivity.systemAppCount++;
                    } else {
                        MemAccActivity.userAppCount++;
                    }
                    MemAccActivity.postSize(a, MemAccActivity.addTotalSize(a, item.getOptimizeSize()));
                }
            });
        }
        h.sendEmptyMessage(4);
    }

    /** A tapped row: its app is checked or unchecked (and so taken off or put on the white list). */
    public static void clickItem(MemAccActivity a, int position) {
        ArrayList<MemoryItem> items = MemAccActivity.getItems(a);
        if (MemAccActivity.isCleaningStarted(a) || position < 0 || position >= items.size()) {
            return;
        }
        MemoryItem item = items.get(position);
        item.setChecked(!item.isChecked());
        a.toggleItem(item);
        if (item.isChecked()) {
            MemAccActivity.addTotalSize(a, item.getOptimizeSize());
        } else {
            MemAccActivity.subtractTotalSize(a, item.getOptimizeSize());
        }
        a.updateSummary();
        MemAccActivity.getListHelper(a).notifyDataSetChanged();
    }

    /** The clean button after an acceleration (CleanThread's work): every app still running and not kept is ended. */
    public static void cleanRest(final MemAccActivity a) {
        ProcessScanner scanner = new ProcessScanner(a);
        final ArrayList<MemoryItem> rest = scanner.scan(MemAccActivity.getAppFilter(a));
        ArrayList<String> names = new ArrayList<String>();
        for (MemoryItem item : rest) {
            names.add(item.pname);
        }
        scanner.kill(names);
        MemAccActivity.getHandler(a).post(new Runnable() {
            public void run() {
                for (MemoryItem item : rest) {
                    MemAccActivity.addTotalSize(a, item.getOptimizeSize());
                }
                MemAccActivity.getItems(a).clear();
                MemAccActivity.getListHelper(a).notifyDataSetChanged();
                MemAccActivity.getCleanLayout(a).setVisibility(View.GONE);
                MemAccActivity.setCleaning(a, false);
                MemAccActivity.updateScanState(a, ScanState.CLEANED);
            }
        });
    }
}
