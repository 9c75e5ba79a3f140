package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button of the KingRoot screen: closes it. */
public class TitleBarClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleBarClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
