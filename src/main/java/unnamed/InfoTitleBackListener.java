package unnamed;

import android.app.Activity;
import android.view.View;

/** The details screen's back button: closes it. */
public class InfoTitleBackListener implements View.OnClickListener {
    private final Activity activity;

    public InfoTitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
