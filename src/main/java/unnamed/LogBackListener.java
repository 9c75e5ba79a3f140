package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanTaskLog;

/** The title bar's back button of PlanTaskLog: closes the screen. */
public class LogBackListener implements View.OnClickListener {
    private final PlanTaskLog activity;

    public LogBackListener(PlanTaskLog activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
