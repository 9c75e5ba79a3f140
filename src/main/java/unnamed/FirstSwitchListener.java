package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Download setting one: play a sound when a download is done. */
public class FirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SoftwareDownLoadSetActivity a;

    public FirstSwitchListener(SoftwareDownLoadSetActivity activity) {
        this.a = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPrefs.putBoolean(a, "download_sound", checked);
    }
}
