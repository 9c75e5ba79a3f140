package unnamed;

import com.belvatro.safe.ui.AlertIntroduce;

/** Counts the alarm sample's time each second; after ten seconds the sound stops and the volume is put back. */
public class AlertIntroduceTickTask implements Runnable {
    static final long DEMO_MILLIS = 10000;
    private final AlertIntroduce owner;

    public AlertIntroduceTickTask(AlertIntroduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long elapsed = AlertIntroduce.setElapsedTime(owner, System.currentTimeMillis() - AlertIntroduce.getStartTime(owner));
        if (elapsed < DEMO_MILLIS) {
            AlertIntroduce.getHandler(owner).postDelayed(this, 1000);
        } else {
            owner.helper.stop();
            AlertIntroduce.callApplyHeight(owner);
        }
    }
}
