package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The scan log's title back button.
 */
public class BackClickListener4 implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener4(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
