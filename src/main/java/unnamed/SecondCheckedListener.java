package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** The secure-mode box of the private space's settings: stores it; the password-lock row follows it. */
public class SecondCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VipCenterSetup setup;

    public SecondCheckedListener(VipCenterSetup setup) {
        this.setup = setup;
    }

    public void onCheckedChanged(CompoundButton box, boolean checked) {
        AppPrefs.setSecureModeEnabled(setup, checked);
        VipCenterSetup.callRefreshSecureRow(setup);
    }
}
