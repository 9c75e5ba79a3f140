package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.pickproof.PickproofView5;

/** The SIM-change lock box of the safe-phone dialog: stored as it is ticked. */
public class SafeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final PickproofView5 screen;

    public SafeCheckChangeListener(PickproofView5 screen) {
        this.screen = screen;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPrefs.setSimCheckEnabled(screen, isChecked);
    }
}
