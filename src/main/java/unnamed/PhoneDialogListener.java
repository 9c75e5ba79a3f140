package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The app lock's friend-phone dialog cancelled: the box shows the stored state again. */
public class PhoneDialogListener implements DialogInterface.OnCancelListener {
    private final AppLockSetting setting;

    public PhoneDialogListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog) {
        setting.phoneCheckBox.setChecked(AppPrefs.hasFriendPhone(setting));
    }
}
