package unnamed;

import android.preference.Preference;

import com.belvatro.safe.ui_rebuild.MissedAlertView;

/** Tapping the alert type opens the type chooser. */
public class MissedAlertTypeClickListener implements Preference.OnPreferenceClickListener {
    private final MissedAlertView owner;

    public MissedAlertTypeClickListener(MissedAlertView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showDialog(0);
        return true;
    }
}
