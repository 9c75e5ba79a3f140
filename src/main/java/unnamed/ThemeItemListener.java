package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.VipCenterSetup;

/**
 * The lock-type choice of the private space (VipCenterSetup dialog 7): 0 the password, 1 the
 * pattern; choosing the pattern with none stored asks for one first.
 */
public class ThemeItemListener implements DialogInterface.OnClickListener {
    private final VipCenterSetup setup;

    public ThemeItemListener(VipCenterSetup setup) {
        this.setup = setup;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean pattern = which == 1;
        AppPrefs.setPatternLock(setup, pattern);
        setup.setRowText(setup.rowMain, null, setup.getString(pattern ? R.string.unlock_mode_pattern : R.string.unlock_mode_password));
        if (pattern && AppPrefs.getPassword(setup, true) == null) VipCenterSetup.callLaunchLockSetup(setup, true);
    }
}
