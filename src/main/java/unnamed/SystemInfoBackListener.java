package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button of the system information screens: closes the screen. */
public class SystemInfoBackListener implements View.OnClickListener {
    private final Activity activity;

    public SystemInfoBackListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
