package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.AppLockSetting;

/**
 * The friend-phone box of the app lock: on shows the safe phone number to confirm (verified, it
 * lets the lock time apply); off forgets it.
 */
public class PhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppLockSetting setting;

    public PhoneCheckedListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        if (checked == AppPrefs.hasFriendPhone(setting)) return;
        if (checked) {
            if (!AppPrefs.isPasswordEnabled(setting)) {
                box.setChecked(false);
                return;
            }
            AppLockSetting.invokeShowPhoneDialog(setting, AppPrefs.getPhoneNumber(setting));
        } else {
            AppPrefs.setFriendPhone(setting, false);
            AppLockRows.refresh(setting);
            AppLockSetting.invokeSendServiceMessage(setting);
        }
    }
}
