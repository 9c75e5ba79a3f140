package unnamed;

import com.belvatro.safe.ui.FireWall;

/** Saves the ticked apps and turns the firewall on: the rules go in through the root shell. */
public class ApplyRulesThread extends Thread {
    private final FireWall owner;

    public ApplyRulesThread(FireWall owner, boolean enabled) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FireWallUtil.saveRules(owner);
        boolean done = FireWallUtil.runAsRoot(FireWallUtil.rulesScript(owner));
        if (done) FireWallUtil.setEnabled(owner, true);
        owner.handler.sendEmptyMessage(done ? FireWallHandler.APPLIED : FireWallHandler.NO_ROOT);
    }
}
