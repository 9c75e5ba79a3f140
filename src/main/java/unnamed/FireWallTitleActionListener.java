package unnamed;

import android.view.View;

import com.belvatro.safe.ui.FireWall;

/** The firewall title's "save" saves the ticked apps (and remakes the rules while on). */
public class FireWallTitleActionListener implements View.OnClickListener {
    private final FireWall owner;

    public FireWallTitleActionListener(FireWall owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FireWall.saveRulesFor(owner, FireWallUtil.isEnabled(owner));
    }
}
