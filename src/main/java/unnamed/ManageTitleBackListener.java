package unnamed;

import android.app.Activity;
import android.view.View;

/** The download manager's back button: closes it. */
public class ManageTitleBackListener implements View.OnClickListener {
    private final Activity activity;

    public ManageTitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
