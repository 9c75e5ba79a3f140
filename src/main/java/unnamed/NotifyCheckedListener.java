package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** The notice box of the private space's settings. */
public class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VipCenterSetup setup;

    public NotifyCheckedListener(VipCenterSetup setup) {
        this.setup = setup;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        AppPrefs.setNotifyEnabled(setup, checked);
    }
}
