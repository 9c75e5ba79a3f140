package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button of the festival prize screen: the screen closes. */
public class TitleBackListener15 implements View.OnClickListener {
    private final Activity activity;

    public TitleBackListener15(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
