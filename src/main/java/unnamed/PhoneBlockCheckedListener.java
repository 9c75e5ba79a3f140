package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The block box of the app lock's friend-phone dialog. */
public class PhoneBlockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppLockSetting setting;

    public PhoneBlockCheckedListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        AppPrefs.setPhoneBlockEnabled(setting, checked);
    }
}
