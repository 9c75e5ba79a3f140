package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The app lock's on/off box: on asks for the password (the dialog), off turns the lock off. */
public class PasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppLockSetting setting;

    public PasswordCheckedListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        if (checked == AppPrefs.isPasswordEnabled(setting)) return;
        if (checked) {
            AppLockSetting.invokeShowPasswordDialog(setting);
        } else {
            AppLockSetting.invokeSaveLockEnabled(setting, Boolean.FALSE);
            setting.phoneCheckBox.setChecked(false);
            AppLockRows.refresh(setting);
            AppLockSetting.invokeSendServiceMessage(setting);
        }
    }
}
