package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockSetting;

/** The app lock's new pattern (AppLockSetting dialog 201): stored, and the lock asks for it. */
public class PatternChosenListener implements OnPatternListener {
    private final AppLockSetting setting;

    public PatternChosenListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public boolean onPattern(String pattern) {
        AppPrefs.setPassword(setting, pattern, true);
        AppPrefs.setPatternLockEnabled(setting, true);
        setting.removeDialog(201);
        setting.bindItemText(setting.stealthItem, R.string.unlock_mode, setting.getString(R.string.unlock_mode_pattern));
        ToastUtil.showToast(setting, "\u56fe\u5f62\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
        AppLockSetting.invokeSendServiceMessage(setting);
        return true;
    }
}
