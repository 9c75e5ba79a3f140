package unnamed;

import android.app.Activity;
import android.view.View;

/** The result screen's "done" icon: the run is over and the screen closes. */
public class ResultActionClickListener implements View.OnClickListener {
    private final Activity activity;

    public ResultActionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExitHelper.cleanUp();
        activity.finish();
    }
}
