package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSetting;

/** The password-mode choice: 0 the text password, 1 the pattern (drawn first when none is stored). */
public class PasswordModeChoiceListener implements DialogInterface.OnClickListener {
    private final PickproofSetting setting;

    public PasswordModeChoiceListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean pattern = which == 1;
        AppPrefs.setPasswordMode(setting, pattern);
        setting.passwordModePreference.setSummary(pattern ? R.string.secrect_setting_passwordmode_limit : R.string.secrect_setting_passwordmode_nolimit);
        if (pattern && !AppPrefs.hasPatternLock(setting)) {
            PickproofSetting.startPasswordSetup(setting, true);
        }
    }
}
