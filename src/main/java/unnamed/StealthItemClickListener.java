package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The unlock-mode row of the app lock: the password-or-pattern choice (dialog 400). */
public class StealthItemClickListener implements View.OnClickListener {
    private final AppLockSetting setting;

    public StealthItemClickListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.showDialog(400);
    }
}
