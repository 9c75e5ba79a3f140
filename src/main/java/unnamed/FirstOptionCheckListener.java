package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.optimize.SystemOptimizeSet;

/** The junk reminder option of the clean settings. */
public class FirstOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SystemOptimizeSet set;

    public FirstOptionCheckListener(SystemOptimizeSet set) {
        this.set = set;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setFirstOptionEnabled(set, isChecked);
    }
}
