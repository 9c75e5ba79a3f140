package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofSetting;

/** The anti-theft settings' back button. */
public class SettingsBackClickListener implements View.OnClickListener {
    private final PickproofSetting setting;

    public SettingsBackClickListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.finish();
    }
}
