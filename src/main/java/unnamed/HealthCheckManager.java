package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import com.belvatro.coreservice.bgtask.BgTaskManager;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.heathcheck.FeeScanActivity;
import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskPlan;

/**
 * The health check: protection, how long since the last virus scan, junk, memory in use, data
 * usage monitoring, fee SMS and viruses found. Each item is safe, or a warning the user can fix
 * with a tap (in place, or by opening the screen that fixes it); found viruses are a risk. The
 * score is 100 less each item's penalty. The check runs off the UI thread and tells its listener.
 */
public class HealthCheckManager {
    public static final int ITEM_PROTECTION = 0;
    public static final int ITEM_VIRUS_SCAN = 1;
    public static final int ITEM_JUNK = 2;
    public static final int ITEM_MEMORY = 3;
    public static final int ITEM_FLOW = 4;
    public static final int ITEM_FEE_SMS = 5;
    /** Viruses found: counted in the score, shown by the score's text rather than as a row. */
    public static final int ITEM_VIRUS_FOUND = 10;
    private static final long SCAN_MAX_AGE = 7L * 24 * 3600 * 1000;
    private static final int MEMORY_MAX_PERCENT = 70;

    private static HealthCheckManager instance;
    public static SparseArray items = new SparseArray();
    public static int score = 100;
    private HealthCheckListener listener;

    public static synchronized HealthCheckManager getInstance() {
        if (instance == null) {
            instance = new HealthCheckManager();
        }
        return instance;
    }

    public void setListener(HealthCheckListener listener) {
        this.listener = listener;
    }

    /** The screen is gone: nobody is told any more. */
    public void release() {
        listener = null;
    }

    public HealthItem getItem(int id) {
        synchronized (HealthCheckManager.class) {
            return (HealthItem) items.get(id);
        }
    }

    public int getSafeCount() {
        return count(HealthItem.CATEGORY_SAFE, -1);
    }

    public int getWarningCount() {
        return count(HealthItem.CATEGORY_WARNING, HealthItem.CATEGORY_SUGGEST);
    }

    public int getRiskCount() {
        return count(HealthItem.CATEGORY_RISK, -1);
    }

    private int count(int category, int other) {
        int n = 0;
        synchronized (HealthCheckManager.class) {
            for (int i = 0; i < items.size(); i++) {
                int c = ((HealthItem) items.valueAt(i)).category;
                if (c == category || c == other) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Checks everything again (on a worker thread) and tells the listener. */
    public void refresh() {
        new Thread(new Runnable() {
            public void run() {
                check();
                HealthCheckListener l = listener;
                if (l != null) {
                    l.onChecked();
                }
            }
        }, "health check").start();
    }

    private void check() {
        Context context = SafeApplication.getInstance();
        SparseArray found = new SparseArray();
        put(found, ITEM_PROTECTION, AppPrefs.isMonitorEnabled(context), "实时防护已开启", "实时防护未开启", 20);
        long sinceScan = System.currentTimeMillis() - GuideStateChecker.getScanCompleteTime(context);
        put(found, ITEM_VIRUS_SCAN, sinceScan < SCAN_MAX_AGE, "近期已查杀病毒", "超过7天未查杀病毒", 10);
        put(found, ITEM_JUNK, AppPrefs.isOptimizeDone(context), "垃圾已清理", "有垃圾文件待清理", 10);
        put(found, ITEM_MEMORY, BatteryUtil.getCurrentValue(context) <= MEMORY_MAX_PERCENT, "内存占用正常",
                "内存占用过高", 10);
        put(found, ITEM_FLOW, AppPrefs.isFlowMonitorEnabled(context), "流量监控已开启", "流量监控未开启", 10);
        int fees = FeeItem.query(context).size();
        put(found, ITEM_FEE_SMS, fees == 0, "没有扣费短信", "发现" + fees + "条扣费短信", 10);
        int trojans = TrojansCenter.getInstance(context).getTrojanCount();
        if (trojans > 0) {
            found.put(ITEM_VIRUS_FOUND, new HealthItem(ITEM_VIRUS_FOUND, "发现" + trojans + "个病毒",
                    HealthItem.CATEGORY_RISK, HealthItem.STATE_NORMAL, 40));
        }
        int total = 100;
        for (int i = 0; i < found.size(); i++) {
            total -= ((HealthItem) found.valueAt(i)).penalty;
        }
        synchronized (HealthCheckManager.class) {
            items = found;
            score = total;
        }
    }

    private static void put(SparseArray found, int id, boolean ok, String okTitle, String badTitle, int penalty) {
        found.put(id, ok ? new HealthItem(id, okTitle, HealthItem.CATEGORY_SAFE, HealthItem.STATE_NORMAL, 0)
                : new HealthItem(id, badTitle, HealthItem.CATEGORY_WARNING, HealthItem.STATE_FIXABLE, penalty));
    }

    /** Fixes one item: turns protection or the data monitor on, or opens the screen that fixes it. */
    public void fix(HealthCheckActivity activity, int id) {
        switch (id) {
        case ITEM_PROTECTION:
        case ITEM_FLOW:
            fixInPlace(id);
            refresh();
            break;
        case ITEM_VIRUS_SCAN:
            // the full scan without a screen (as the weekly plan queues it): it stamps the scan time
            if (BgTaskManager.getInstance(activity).getRemoteTask(TrojanBgTaskPlan.class.getName()) == null) {
                BgTaskManager.getInstance(activity).addRemoteTask(TrojanBgTaskPlan.class.getName(), null);
            }
            Toast.makeText(activity, "正在后台查杀病毒", Toast.LENGTH_SHORT).show();
            break;
        case ITEM_JUNK:
            activity.startActivity(new Intent(activity, SystemOptimize.class));
            break;
        case ITEM_MEMORY:
            HealthCheckActivity.startAccelerationFor(activity);
            break;
        case ITEM_FEE_SMS:
            activity.startActivity(new Intent(activity, FeeScanActivity.class));
            break;
        default:
            break;
        }
    }

    /** The one-tap fix: each item that is fixed in place and needs it, then a new check. */
    public void fixAll(HealthCheckActivity activity) {
        int[] inPlace = {ITEM_PROTECTION, ITEM_FLOW};
        for (int id : inPlace) {
            HealthItem item = getItem(id);
            if (item != null && item.state == HealthItem.STATE_FIXABLE) {
                fixInPlace(id);
            }
        }
        refresh();
    }

    private void fixInPlace(int id) {
        Context context = SafeApplication.getInstance();
        if (id == ITEM_PROTECTION) {
            // as the settings' protection switch turns it on
            AppPrefs.setMonitorEnabled(context, true);
            if (AppPrefs.isAntiTheftEnabled(context)) {
                ActionDispatcher.startMonitor(context);
            }
        } else if (id == ITEM_FLOW) {
            AppPrefs.setFlowMonitorEnabled(context, true);
            ActionDispatcher.syncMonitorState(context, true, null);
        }
    }
}
