package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** The fifth IP-dial switch: saved as it is ticked. */
public class HideCallerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final IpCallSettingActivity activity;

    public HideCallerCheckedListener(IpCallSettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppPrefs.setHideCallerEnabled(activity, isChecked);
    }
}
