package unnamed;

import com.belvatro.safe.ui.FireWall;

/** Turns the firewall off: its chain is removed through the root shell. */
public class DeleteRulesThread extends Thread {
    private final FireWall owner;

    public DeleteRulesThread(FireWall owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean done = FireWallUtil.runAsRoot(FireWallUtil.purgeScript());
        if (done) FireWallUtil.setEnabled(owner, false);
        owner.handler.sendEmptyMessage(done ? FireWallHandler.DELETED : FireWallHandler.NO_ROOT);
    }
}
