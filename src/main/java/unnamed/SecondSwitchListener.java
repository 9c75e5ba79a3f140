package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Download setting two: ask to install when a download is done. */
public class SecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SoftwareDownLoadSetActivity a;

    public SecondSwitchListener(SoftwareDownLoadSetActivity activity) {
        this.a = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPrefs.putBoolean(a, "download_install_prompt", checked);
    }
}
