package unnamed;

import java.util.TimerTask;

import com.belvatro.safe.ui.LockView;

/** Every two seconds while the SIM lock shows: once the bound SIM is back, the lock closes. */
public class SimCheckTask extends TimerTask {
    private final LockView owner;

    public SimCheckTask(LockView owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!LockView.checkSimChanged(owner)) {
            cancel();
            LockView.isShowing = false;
            owner.finish();
        }
    }
}
