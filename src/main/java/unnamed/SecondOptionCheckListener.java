package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.optimize.SystemOptimizeSet;

/** The residue reminder option of the clean settings. */
public class SecondOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SystemOptimizeSet set;

    public SecondOptionCheckListener(SystemOptimizeSet set) {
        this.set = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setSecondOptionEnabled(set, isChecked);
    }
}
