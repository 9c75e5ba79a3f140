package unnamed;

import android.app.Activity;
import android.view.View;

/** A back button: closes its screen. */
public class BackListener implements View.OnClickListener {
    private final Activity activity;

    public BackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
