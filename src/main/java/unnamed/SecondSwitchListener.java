package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Download setting two: ask to install when a download is done. */
public class SecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SoftwareDownLoadSetActivity activity;

    public SecondSwitchListener(SoftwareDownLoadSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPrefs.putBoolean(activity, "download_install_prompt", checked);
    }
}
