package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.pickproof.PickproofSetting;

/** The friend-number dialog's box: whether a SIM change is told to the safe phone by SMS. */
public class FriendNumberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PickproofSetting setting;

    public FriendNumberCheckListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPrefs.setSmsNotifyEnabled(setting, isChecked);
    }
}
