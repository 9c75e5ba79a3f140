package unnamed;

import android.app.Activity;
import android.view.View;

/** The running apps screen's "done" button: the choices are kept and the scan shows them again. */
public class ProcessFinishClickListener implements View.OnClickListener {
    private final Activity activity;

    public ProcessFinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
