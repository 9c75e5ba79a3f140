package unnamed;

import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;

/** Checks a forced stop in the background ("status"): an interrupted one closes the blank screen (message 3). */
public class StatusWorker implements Runnable {
    private final MFBlankActivity a;
    private final String func;

    public StatusWorker(MFBlankActivity activity, String func) {
        this.a = activity;
        this.func = func;
    }

    @Override
    public void run() {
        if ("status".equals(func) && MFBlankActivity.getDisposeService(a) != null
                && MFBlankActivity.getDisposeService(a).isInterrupted()) {
            a.handler.sendEmptyMessage(3);
        }
    }
}
