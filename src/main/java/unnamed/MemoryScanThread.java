package unnamed;

import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;

/** Reads the running processes, memory, storage and cache figures, then posts message 1. */
public class MemoryScanThread extends Thread {
    private final RunningStateDetectionActivity activity;

    public MemoryScanThread(RunningStateDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RunningStateDetectionActivity.doRefreshMemoryStats(activity);
        RunningStateDetectionActivity.getUiHandler(activity).sendEmptyMessage(1);
    }
}
