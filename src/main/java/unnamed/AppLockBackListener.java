package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The back button of the app lock settings. */
public class AppLockBackListener implements View.OnClickListener {
    private final AppLockSetting setting;

    public AppLockBackListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.finish();
    }
}
