package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button: closes its screen. */
public class TrashBackListener implements View.OnClickListener {
    private final Activity activity;

    public TrashBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
