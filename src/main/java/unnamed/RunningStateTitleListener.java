package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;

/** The title bar's back button of RunningStateDetectionActivity: closes the screen. */
public class RunningStateTitleListener implements View.OnClickListener {
    private final RunningStateDetectionActivity activity;

    public RunningStateTitleListener(RunningStateDetectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
