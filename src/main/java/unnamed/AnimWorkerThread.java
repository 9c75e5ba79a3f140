package unnamed;

import com.belvatro.safe.optimize.monitoring.view.CMAutocleanAnimView;

/** Counts the auto clean animation's percentage up to its end value over the spin's 2 s. */
public class AnimWorkerThread implements Runnable {
    private final CMAutocleanAnimView view;
    private final long end;

    public AnimWorkerThread(CMAutocleanAnimView view, long end) {
        this.view = view;
        this.end = end;
    }

    @Override
    public void run() {
        for (int step = 1; step <= 20; step++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            CMAutocleanAnimView.runProgress(view, end * step / 20);
        }
    }
}
