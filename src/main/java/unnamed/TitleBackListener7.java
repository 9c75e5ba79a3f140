package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The killer tool screen's title back button.
 */
public class TitleBackListener7 implements View.OnClickListener {
    private final Activity activity;

    public TitleBackListener7(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
