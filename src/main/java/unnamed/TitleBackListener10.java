package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button of the WiFi manager screen: closes it. */
public class TitleBackListener10 implements View.OnClickListener {
    private final Activity activity;

    public TitleBackListener10(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
