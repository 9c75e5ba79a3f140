package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** Cancel of the unlock-mode choice: built again next time, on the stored mode. */
public class LockModeResetListener implements DialogInterface.OnClickListener {
    private final AppLockSetting setting;

    public LockModeResetListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        setting.removeDialog(400);
    }
}
