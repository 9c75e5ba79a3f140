package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;

/**
 * Running state's main-thread handler: message 1 (the memory scan is done) fills the process, RAM,
 * storage and cache gauges.
 */
public class StatsHandler extends Handler {
    private RunningStateDetectionActivity running;

    public StatsHandler(RunningStateDetectionActivity activity) {
        this.running = activity;
    }

    @Override
    public void handleMessage(Message msg) {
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
