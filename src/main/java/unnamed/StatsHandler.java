package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/**
 * Main-thread handler of two screens. Running state: message 1 (the memory scan is done) fills the
 * process, RAM, storage and cache gauges. Data statistics: 1 shows the card page's counts again,
 * 2 the summary page's months.
 */
public class StatsHandler extends Handler {
    private RunningStateDetectionActivity running;
    private FlowStatisticsActivity activity;

    public StatsHandler(RunningStateDetectionActivity activity) {
        this.running = activity;
    }

    public StatsHandler(FlowStatisticsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity != null) {
            if (activity.isFinishing()) return;
            if (msg.what == 1) {
                FlowStatisticsActivity.refreshTodayPage(activity);
            } else if (msg.what == 2 && FlowStatisticsActivity.getSummaryPage(activity) != null) {
                FlowStatisticsActivity.getSummaryPage(activity).reload();
            }
            return;
        }
        if (msg.what != 1 || RunningStateDetectionActivity.hasBeenDestroyed(running)) {
            return;
        }
        RunningStateDetectionActivity a = running;
        int processes = RunningStateDetectionActivity.getRunningProcessCount(a);
        RunningStateDetectionActivity.getProcessBar(a).setProgress(Math.min(processes, 100));
        RunningStateDetectionActivity.getProcessPercentText(a).setText(
                a.getString(R.string.running_process_size, processes + "个"));
        show(a, R.string.running_ram_size, RunningStateDetectionActivity.getUsedRamBytes(a),
                RunningStateDetectionActivity.getTotalRamBytes(a), RunningStateDetectionActivity.getRamBar(a),
                RunningStateDetectionActivity.getRamSizeText(a), RunningStateDetectionActivity.getRamPercentText(a));
        show(a, R.string.running_storage_size, RunningStateDetectionActivity.getUsedStorageBytes(a),
                RunningStateDetectionActivity.getTotalStorageBytes(a), RunningStateDetectionActivity.getStorageBar(a),
                RunningStateDetectionActivity.getStorageSizeText(a), RunningStateDetectionActivity.getStoragePercentText(a));
        show(a, R.string.running_cache_size, RunningStateDetectionActivity.getUsedCacheBytes(a),
                RunningStateDetectionActivity.getTotalCacheBytes(a), RunningStateDetectionActivity.getCacheBar(a),
                RunningStateDetectionActivity.getCacheSizeText(a), RunningStateDetectionActivity.getCachePercentText(a));
    }

    private static void show(RunningStateDetectionActivity a, int sizeText, long used, long total, ProgressBar bar,
            TextView size, TextView percent) {
        int p = total > 0 ? (int) (used * 100 / total) : 0;
        bar.setProgress(p);
        size.setText(a.getString(sizeText, BatteryUtil.formatSize(total), p));
        percent.setText(a.getString(R.string.running_process_percentage, p + "%"));
    }
}
