package unnamed;

import com.belvatro.safe.ui.ShakeClearMemActivity;

/** When the shake animation has run, the clean starts off the main thread; the result goes to a ShakeTimerHandler. */
public class TimeoutRunnable implements Runnable {
    private final ShakeClearMemActivity owner;

    public TimeoutRunnable(ShakeClearMemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ShakeTimerHandler handler = new ShakeTimerHandler(owner);
        new Thread() {
            public void run() {
                int ended = new MemoryManager(owner).clean();
                handler.obtainMessage(ShakeTimerHandler.CLEANED, ended, 0).sendToTarget();
            }
        }.start();
    }
}
