package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** The auto-lock box of the private space's settings: stores it; the notice row follows it. */
public class AutoLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VipCenterSetup setup;

    public AutoLockCheckedListener(VipCenterSetup setup) {
        this.setup = setup;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        AppPrefs.setAutoLockEnabled(setup, checked);
        VipCenterSetup.callRefreshNotifyRow(setup);
    }
}
