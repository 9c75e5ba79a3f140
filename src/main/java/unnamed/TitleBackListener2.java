package unnamed;

import android.app.Activity;
import android.view.View;

/** A title bar's back button: closes its screen. */
public class TitleBackListener2 implements View.OnClickListener {
    private final Activity activity;

    public TitleBackListener2(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
