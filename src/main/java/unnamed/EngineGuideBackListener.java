package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The antivirus engine page's title back button.
 */
public class EngineGuideBackListener implements View.OnClickListener {
    private final Activity activity;

    public EngineGuideBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
