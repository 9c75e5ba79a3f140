package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockSetting;

/** The unlock-mode choice of the app lock: 0 the password, 1 the pattern (drawn first when none is stored). */
public class LockModeChoiceListener implements DialogInterface.OnClickListener {
    private final AppLockSetting setting;

    public LockModeChoiceListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        setting.removeDialog(400);
        if (which == 1 && AppPrefs.getLockPattern(setting, true) == null) {
            AppLockSetting.invokeChoosePatternLock(setting, true);
            return;
        }
        AppPrefs.setPatternLockEnabled(setting, which == 1);
        setting.bindItemText(setting.stealthItem, R.string.unlock_mode, setting.getString(which == 1 ? R.string.unlock_mode_pattern : R.string.unlock_mode_password));
        AppLockSetting.invokeSendServiceMessage(setting);
    }
}
