package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.FireWall;

/**
 * The firewall screen's messages from its threads: 0 the app list is read, 1 rules applied,
 * 2 rules deleted, 3 rules saved, 4 no root; each closes the progress dialog.
 */
public class FireWallHandler extends Handler {
    static final int LOADED = 0, APPLIED = 1, DELETED = 2, SAVED = 3, NO_ROOT = 4;
    private final FireWall owner;

    public FireWallHandler(FireWall owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (FireWall.getProgressDialog(owner) != null) FireWall.getProgressDialog(owner).dismiss();
        switch (msg.what) {
        case LOADED:
            FireWall.refreshAppList(owner);
            break;
        case NO_ROOT:
            ToastUtil.showToast(owner, R.string.fire_wall_no_root);
            break;
        default:
            ToastUtil.showToast(owner, R.string.fire_wall_done);
            break;
        }
        owner.wallSwitch.setOnCheckedChangeListener(null);
        owner.wallSwitch.setChecked(FireWallUtil.isEnabled(owner));
        owner.wallSwitch.setOnCheckedChangeListener(owner);
    }
}
