package unnamed;

import com.belvatro.safe.ui.FireWall;

/** Saves the ticked apps; while the firewall is on, its rules are made again from them. */
public class SaveRulesThread extends Thread {
    private final FireWall owner;
    private final boolean enabled;

    public SaveRulesThread(FireWall owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        FireWallUtil.saveRules(owner);
        boolean done = !enabled || FireWallUtil.runAsRoot(FireWallUtil.rulesScript(owner));
        owner.handler.sendEmptyMessage(done ? FireWallHandler.SAVED : FireWallHandler.NO_ROOT);
    }
}
