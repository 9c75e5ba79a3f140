package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** The IP-dial switch: turns IP dialling on or off, with the rows that depend on it. */
public class IpCallEnabledCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final IpCallSettingActivity activity;

    public IpCallEnabledCheckedListener(IpCallSettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.setIpCallEnabled(isChecked);
    }
}
