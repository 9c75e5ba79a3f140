package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** The title bar's back button of IpCallSettingActivity: closes the screen. */
public class IpCallBackListener implements View.OnClickListener {
    private final IpCallSettingActivity activity;

    public IpCallBackListener(IpCallSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
