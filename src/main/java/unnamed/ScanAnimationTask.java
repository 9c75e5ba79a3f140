package unnamed;

import com.belvatro.safe.view.ScanAnimationView2;

/**
 * Pulses the scan image of a ScanAnimationView2: one brightness step every 100 ms until the view
 * removes it from its handler.
 */
public class ScanAnimationTask implements Runnable {
    private final ScanAnimationView2 view;

    public ScanAnimationTask(ScanAnimationView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        ScanAnimationView2.stepAnimation(view);
        ScanAnimationView2.getHandler(view).postDelayed(this, 100);
    }
}
