package unnamed;

import android.app.Activity;
import android.view.View;

/** The running apps screen's back button: the screen closes. */
public class ProcessBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public ProcessBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
