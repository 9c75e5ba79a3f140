package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** The box of one switch row of the communication settings: saves that switch. */
public class SwitchRowListener implements CompoundButton.OnCheckedChangeListener {
    private final EnhancedCommunicationsSetActivity activity;
    private final View row;

    public SwitchRowListener(EnhancedCommunicationsSetActivity activity, View row) {
        this.activity = activity;
        this.row = row;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (row == EnhancedCommunicationsSetActivity.getLegacySwitchRow(activity)) {
            AppPrefs.setLegacySwitchOn(activity, isChecked);
        } else if (row == EnhancedCommunicationsSetActivity.getMainSwitchRow(activity)) {
            AppPrefs.setMainSwitchOn(activity, isChecked);
        } else if (row == EnhancedCommunicationsSetActivity.getExtraSwitchRow(activity)) {
            AppPrefs.setExtraSwitchOn(activity, isChecked);
        }
    }
}
