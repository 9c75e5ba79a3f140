package unnamed;

import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;

/** Checks a forced stop in the background ("status"): an interrupted one closes the blank screen (message 3). */
public class StatusWorker implements Runnable {
    private final MFBlankActivity activity;
    private final String func;

    public StatusWorker(MFBlankActivity activity, String func) {
        this.activity = activity;
        this.func = func;
    }

    @Override
    public void run() {
        if ("status".equals(func) && MFBlankActivity.getDisposeService(activity) != null
                && MFBlankActivity.getDisposeService(activity).isInterrupted()) {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
