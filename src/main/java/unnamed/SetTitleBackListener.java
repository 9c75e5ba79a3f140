package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title back button of a settings screen.
 */
public class SetTitleBackListener implements View.OnClickListener {
    private final Activity activity;

    public SetTitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
