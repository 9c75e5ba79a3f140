package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Download setting one: play a sound when a download is done. */
public class FirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SoftwareDownLoadSetActivity activity;

    public FirstSwitchListener(SoftwareDownLoadSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPrefs.putBoolean(activity, "download_sound", checked);
    }
}
